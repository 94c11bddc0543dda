// Stand-in for the ImagePicker library (com.linchaolong.android.imagepicker, not served by Maven Central):
// the option enums of the crop settings.
package com.linchaolong.android.imagepicker.cropper;

public class CropImageView {

    public enum Guidelines {
        OFF, ON
    }

    public enum CropShape {
        RECTANGLE, OVAL
    }
}
