#!/bin/sh
# Makes the AARs that maven-dependency-plugin copied to <build dir>/aars usable by plain Maven:
#  * classes.jar (+ libs/*.jar) of every AAR -> <build dir>/classes (compile + test class path)
#  * R.java for the app package and every AAR package (one id space)    -> <build dir>/generated-sources/r
#  * binary resource APK for Robolectric (android_resource_apk)          -> <build dir>/resources.ap_
# Needs: aapt, android-framework-res (API 29 framework-res.apk), unzip.
set -eu
OUT=$(cd "${1:-target}" && pwd)
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

rm -rf "$OUT/aar" "$OUT/generated-sources/r"
mkdir -p "$OUT/aar" "$OUT/classes" "$OUT/generated-sources/r"
set --          # collects "-S <aar>/res" argument pairs
pkgs=""
for aar in "$OUT"/aars/*.aar; do
  d="$OUT/aar/$(basename "$aar" .aar)"
  unzip -q -o "$aar" 'AndroidManifest.xml' 'classes.jar' 'libs/*' 'res/*' -d "$d" 2>/dev/null || [ -f "$d/AndroidManifest.xml" ]
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$OUT/classes"; fi
  done
  if [ -d "$d/res" ]; then
    # aapt v1 does not understand the <id name=".."/> shorthand used by newer AARs
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    set -- "$@" -S "$d/res"
  fi
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
  pkgs="$pkgs:$p"
done

if ! "$AAPT" package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "$@" -A src/main/assets \
    -I "$FRAMEWORK_RES" \
    --extra-packages "${pkgs#:}" \
    -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_" 2> "$OUT/aapt.log"; then
  grep -v -e 'is beyond type entryCount' -e 'entry count inconsistent' "$OUT/aapt.log" >&2
  exit 1
fi
grep -v -e 'is beyond type entryCount' -e 'entry count inconsistent' "$OUT/aapt.log" >&2 || true
