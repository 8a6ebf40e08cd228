#!/usr/bin/env bash
# Resource step of the build (run by pom.xml in generate-sources): puts each AAR's classes.jar on the
# class path (target/classes), makes R.java with Debian's aapt for the app and for each package that
# uses its own R, packs the resources into target/resources.ap_ and writes Robolectric's test config.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=${1:-$root/target}
fw=/usr/share/android-framework-res/framework-res.apk
gen=$t/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen" "$t/classes" "$t/test-classes/com/android/tools" "$t/empty-sourcepath"
res_args=(-S "$root/001_com/src/main/res")
pkgs=(org.calravio.ycvideoplayerlib com.calvetec.screenshotmonitorsdk)
for f in "$t"/aar-files/*.aar; do
  d=$t/aar/$(basename "$f" .aar)/
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && unzip -qo "$f")
    # aapt (v1) reads neither aapt2's <id> tag nor a format on an android: attribute
    [ -d "${d}res" ] && find "${d}res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    # nor an @id/ that a layout names before it declares it
    [ -d "${d}res" ] && find "${d}res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  fi
  for jar in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$jar" ] && (cd "$t/classes" && unzip -qo "$jar" -x 'META-INF/*' 2>/dev/null)
  done
  if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then
    res_args+=(-S "${d}res")
    pkgs+=("$(grep -o 'package="[^"]*"' "${d}AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
assets=()
[ -d "$root/001_com/src/main/assets" ] && assets=(-A "$root/001_com/src/main/assets")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$root/001_com/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${assets[@]}" -I "$fw" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<CFG
android_merged_manifest=$root/001_com/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.norlemex.illdvm.baijiacaifu
CFG
