#!/bin/sh
# Makes R (static final ints) for the app, its module packages and the AARs' packages with Debian's aapt,
# packs the resources into target/app.ap_ and writes Robolectric's test_config.properties.
set -e
here=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$here")
aars="$root/aars/target/aars"
out="$here/target"
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res="-S $root/src/main/res"
pkgs="com.rallaro.core:com.rallaro.check:com.valraren.rallaro.netlibrary:com.valraren.rallaro.sharelibrary:com.selsatec.uikit"
for d in "$aars"/*; do
  [ -d "$d/res" ] && res="$res -S $d/res"
  if [ -s "$d/R.txt" ]; then
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" \
  -M "$root/src/main/AndroidManifest.xml" $res \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/app.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/app.ap_
android_custom_package=com.rallaro.rallaro
PROPS
