#!/usr/bin/env bash
# Build step (maven-antrun, generate-sources): unpacks the AARs, jetifies the support-library
# ones, patches what Debian's aapt can't read, runs aapt for R classes and the resource apk, and
# writes Robolectric's test_config.properties.
# Args: 1 main AARs, 2 AARs to jetify, 3 test-only AARs (':'-separated), 4 jetifier class path.
set -euo pipefail
T=target
mkdir -p $T/aar/main $T/aar/test $T/jetified $T/classes $T/test-classes $T/generated-sources/r

unpack() { # $1 aar, $2 folder, $3 classes dir
  local d=$2/$(basename "$1" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$1" -d "$d"
    find "$d" -path '*/res/*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g'
    find "$d" -path '*/res/*' -name '*.xml' ! -path '*/res/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -x 'module-info.class' 'META-INF/versions/*' -d "$3"
  done
  return 0
}

IFS=':' read -r -a MAIN <<< "$1"
IFS=':' read -r -a SUPPORT <<< "$2"
IFS=':' read -r -a TEST <<< "$3"

pairs=()
for a in "${SUPPORT[@]}"; do
  out=$T/jetified/$(basename "$a")
  [ -f "$out" ] || pairs+=("$a" "$out")
done
if [ ${#pairs[@]} -gt 0 ]; then java -cp "$4" build/Jetify.java "${pairs[@]}"; fi
for a in "${MAIN[@]}"; do unpack "$a" $T/aar/main $T/classes; done
for a in "${SUPPORT[@]}"; do unpack "$T/jetified/$(basename "$a")" $T/aar/main $T/classes; done
for a in "${TEST[@]}"; do [ -n "$a" ] && unpack "$a" $T/aar/test $T/test-classes; done

# aapt: the app's res first, then the stand-ins' res, then each library's
args=(-S src/main/res)
[ -d stubs/res ] && args+=(-S stubs/res)
pkgs=com.example.mylibrary
for d in $T/aar/main/*/; do
  [ -d "$d/res" ] || continue
  args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  case "$p" in androidx.cardview|q.rorbin.verticaltablayout|com.raizlabs.dbflow.android.sqlcipher|"") ;; *) pkgs="$pkgs:$p";; esac
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${args[@]}" "${assets[@]}" \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$pkgs"

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.privirel.zhengfeishop
PROPS
