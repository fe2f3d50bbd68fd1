#!/usr/bin/env bash
# Prepares what Maven can't (called by pom.xml): unpacks the AARs (Android libraries) onto the class
# paths, builds the native stand-ins in stubs/native with gcc, makes R and the resource APK with
# Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
target=$1 jdk=$2 framework=$3
aars=$target/aars
res=(-S src/main/res) packages=
for scope in main test; do
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    mkdir -p "$classes"
    for aar in "$aars/$scope"/*.aar; do
        dir=$aars/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
        if [ "$scope" = main ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
            res+=(-S "$dir/res")
            packages+=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1):
        fi
    done
done

mkdir -p "$target/assets" "$target/native" "$target/generated-sources/r"
cc=(gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux")
"${cc[@]}" stubs/native/EasyAR.c -o "$target/assets/conf_def.dat"
"${cc[@]}" stubs/native/OceanAR.c -o "$target/native/libOceanAR.so"

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A "$target/assets" \
    -I "$framework" -J "$target/generated-sources/r" --extra-packages "${packages%:}" -F "$target/resources.apk"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$target/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=in.raltatec.pixaplus
PROPERTIES
