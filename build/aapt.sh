#!/usr/bin/env bash
# Build step run by Maven (pom.xml, generate-sources): unpacks the AARs that maven-dependency-plugin
# copied, puts their classes on the class path (main AARs into target/classes, test-only AARs into
# target/test-aar-classes) and runs aapt over the app's resources and every AAR's resources. It
# writes the R classes to target/generated-sources/r and the resource apk that Robolectric reads,
# with com/android/tools/test_config.properties pointing at it; the same for each variant of
# src/variants/ (target/resources-<variant>.ap_, target/variant-config/<variant>/).
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
exploded=$target/aar-exploded
mkdir -p "$exploded" "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r"

unpack() {  # unpack <aar> <classes dir>: prints "-S <res dir>" when the AAR has resources
    local aar=$1 classes=$2 dir
    dir=$exploded/$(basename "$(dirname "$aar")")
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
    fi
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ]; then echo "$dir/res"; fi
}

res_dirs=()
for aar in "$target"/aars/*/*.aar; do
    r=$(unpack "$aar" "$target/classes")
    [ -n "$r" ] && res_dirs+=(-S "$r")
done
for aar in "$target"/test-aars/*/*.aar; do
    [ -e "$target/aars/$(basename "$(dirname "$aar")")" ] || unpack "$aar" "$target/test-aar-classes" >/dev/null
done

# Library packages whose classes read their own R (androidx.core is not one: src/main/java/androidx/core/R.java is that class).
extra=androidx.appcompat:com.google.android.material:androidx.transition:cn.pedant.SweetAlert:androidx.constraintlayout.widget:androidx.recyclerview:androidx.cardview:androidx.coordinatorlayout:com.google.android.gms.common:uk.co.chrisjenx.calligraphy:com.bumptech.glide:de.hdodenhof.circleimageview:com.pnikosis.materialishprogress

mkdir -p "$base/src/main/assets"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_dirs[@]}" -A "$base/src/main/assets" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"

config() {  # config <dir> <apk>: the file Robolectric reads from the test class path
    mkdir -p "$1/com/android/tools"
    cat > "$1/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$2
android_custom_package=com.valleza.www.pambashareways
PROPS
}
config "$target/test-aar-classes" "$target/resources.ap_"
config "$target/variant-config/public" "$target/resources.ap_"

# The other variants: the same resources with src/variants/<name>/res ahead (aapt takes the first
# match), so the R ids stay the same.
for dir in "$base"/src/variants/*/; do
    v=$(basename "$dir")
    aapt package -f --auto-add-overlay \
        -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
        -S "$dir/res" -S "$base/src/main/res" "${res_dirs[@]}" -A "$base/src/main/assets" \
        -F "$target/resources-$v.ap_"
    config "$target/variant-config/$v" "$target/resources-$v.ap_"
done
