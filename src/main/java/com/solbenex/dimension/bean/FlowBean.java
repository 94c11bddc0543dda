/*
 * Holds a tag name and label id with a select flag that starts false; label_id has a setter but no
 * getter here.
 */
package com.solbenex.dimension.bean;

public class FlowBean {
    private String name;
    private String label_id;
    private boolean select;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setLabel_id(String label_id) { this.label_id = label_id; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
