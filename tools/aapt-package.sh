#!/usr/bin/env bash
# Links the app's resources with Debian's aapt into the APK that Robolectric reads, puts each AAR's
# classes on the class path (target/classes) and writes the AARs' R classes.
# Usage: tools/aapt-package.sh TARGET_DIR   (run by Maven in generate-sources)
set -euo pipefail
cd "$(dirname "$0")/.."
target=$(realpath "$1")
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/aapt
out=$target/android
mkdir -p "$gen" "$out" "$target/classes/com/android/tools" "$out/res/values"

res_args=() packages=()
for file in "$target"/aars/*.aar; do
  aar=${file%.aar}
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  if [ -f "$aar/classes.jar" ]; then unzip -qo "$aar/classes.jar" -d "$target/classes" -x 'META-INF/*' >/dev/null 2>&1 || [ $? = 11 ]; fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    # aapt 1 reads no <id> tag: write those as <item type="id">
    sed -i 's/<id name=/<item type="id" name=/g' "$aar"/res/values*/*.xml
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done

# pin every resource the project defines to its id in the committed R classes
python3 tools/public_xml.py src/main/res "$out/res/values/public.xml" \
  src/main/java/com/norrofen/caoshuzidian/R.java src/main/java/com/norrofen/shared_utils/R.java

extra=$(IFS=:; echo "${packages[*]}")
rm -rf "${gen:?}"/*
aapt package -f --auto-add-overlay --min-sdk-version 21 --target-sdk-version 34 \
  -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res -S "$out/res" "${res_args[@]}" -A src/main/assets \
  --extra-packages "$extra" -m -J "$gen" -F "$out/resources.apk"
# the committed R.java is the project's R class
rm -rf "$gen/com/norrofen/caoshuzidian"
python3 tools/swap_types.py "$out/resources.apk" "$gen"

cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(realpath "$out/resources.apk")
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_merged_assets=$(realpath src/main/assets)
android_custom_package=com.norrofen.caoshuzidian
PROPS
