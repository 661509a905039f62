#!/usr/bin/env bash
# Builds R for the app and every library, the resource package Robolectric loads, and puts each
# AAR's classes on the class paths. Called by the pom at generate-sources: aapt.sh <aars> <target>.
set -euo pipefail
aars=$1 target=$2 base=$(cd "$(dirname "$0")/.." && pwd)
gen=$target/generated-sources/r libres=$target/library-res
rm -rf "$gen" "$libres" && mkdir -p "$gen" "$libres" "$target/classes" "$target/test-classes/com/android/tools"
resargs=() packages=com.nornerel.apps.mvprewards
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar) dir=$aars/$(basename "$aar" .aar)
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  if [ "$name" = monitor ]; then
    unzip -qo "$dir/classes.jar" -d "$target/test-classes" -x 'META-INF/*'
    continue
  fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
  [ -d "$dir/res" ] || continue
  # Debian's aapt reads neither <id name=".."/>, a format on android: attrs, nor @id/ before @+id/.
  cp -r "$dir/res" "$libres/$name"
  find "$libres/$name" -name '*.xml' -path '*/values*' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
  find "$libres/$name" -name '*.xml' -path '*/layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  resargs+=(-S "$libres/$name")
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${resargs[@]}" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  --extra-packages "$packages" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=apps.smsgt.com.mvpapp
PROPS
