#!/usr/bin/env bash
# Links the app's res with every AAR's res using Debian's aapt (v1), makes R.java for the app
# package and every library package, the resource APK Robolectric loads, and Robolectric's
# com/android/tools/test_config.properties.
#
# usage: aapt.sh APP_DIR AAR_DIR OUT_DIR
#   APP_DIR  project dir holding src/main/AndroidManifest.xml and src/main/res
#   AAR_DIR  dir with one unpacked AAR per subdir (android-libs/target/aar)
#   OUT_DIR  build dir (target)
# needs: apt-get install aapt android-framework-res
set -euo pipefail
APP_DIR=$(cd "$1" && pwd)
AAR_DIR=$(cd "$2" && pwd)
OUT=$(mkdir -p "$3" && cd "$3" && pwd)
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

FIXED="$OUT/aar-res"          # AAR res, patched for aapt v1
GEN="$OUT/generated-sources/r" # R.java files
TESTRES="$OUT/generated-test-resources/robolectric"
rm -rf "$FIXED" "$GEN" "$TESTRES"
mkdir -p "$FIXED" "$GEN" "$TESTRES/com/android/tools"

S_ARGS=()
PKGS=()
for aar in "$AAR_DIR"/*/; do
  name=$(basename "$aar")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
  [ -d "$aar/res" ] || continue
  cp -r "$aar/res" "$FIXED/$name"
  S_ARGS+=(-S "$FIXED/$name")
done

# AAR res are written for aapt2; aapt v1 needs three fixes:
#  1. <id name="x"/>                     -> <item type="id" name="x"/>   ("Found tag id where item is expected")
#  2. <attr format=".." name="android:x"/> inside declare-styleable -> drop format
#                                           ("Attribute "android:alpha" has already been defined")
#  3. forward @id/x references in layouts -> @+id/x                       ("No resource found that matches the given name")
find "$FIXED" -path '*/values*/*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
find "$FIXED" -path '*/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +

EXTRA=$(IFS=:; echo "${PKGS[*]}")

# App res first: the first -S wins where names collide (overlay order).
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$APP_DIR/src/main/AndroidManifest.xml" \
  -S "$APP_DIR/src/main/res" "${S_ARGS[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" --extra-packages "$EXTRA" \
  -F "$OUT/resources.ap_"

# Robolectric (binary resources mode) finds the packaged resources through this file
# on the test class path; the manifest is read from the path given.
cat > "$TESTRES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$APP_DIR/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$APP_DIR/src/main/AndroidManifest.xml" | head -1)
EOF
echo "aapt: linked $((${#S_ARGS[@]}/2)) AAR res dirs, R for ${#PKGS[@]} library packages"
