#!/usr/bin/env bash
# Unpacks the AAR dependencies and runs Debian's aapt: R.java for the app and for every
# library package, and the resource APK that Robolectric loads.
# Usage: aapt.sh <basedir> <builddir>
set -euo pipefail
base=$1 build=$2
for kind in aar aar-test; do
  mkdir -p "$build/$kind"
  for f in "$build/${kind/aar/aars}"/*.aar; do
    [ -e "$f" ] || continue
    d=$build/$kind/$(basename "$f" .aar)
    [ -d "$d" ] || unzip -q -o "$f" -d "$d"
  done
done
res=(-S "$base/src/main/res")
pkgs=()
for d in "$build"/aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
mkdir -p "$build/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" -A "$base/src/main/assets" \
  --extra-packages "$extra" \
  -J "$build/generated-sources/r" \
  -F "$build/resources.ap_"
