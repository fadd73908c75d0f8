#!/bin/bash
# Android part of the Maven build (run by maven-antrun-plugin in generate-sources):
# puts the classes of each AAR on the class path, unpacks the pull-to-refresh apklib,
# runs aapt over the app's and the libraries' res/ to make R and target/resources.ap_,
# and compiles R (the first commit's R pieces stay out of the compile, see README).
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
deps="$target/deps"
work="$target/android"
mkdir -p "$work/aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

resdirs=()
for aar in "$deps"/*.aar; do
    name="$(basename "$aar" .aar)"
    dir="$work/aar/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    case "$name" in
        androidx.test.*) classes="$target/test-classes" ;;
        *) classes="$target/classes" ;;
    esac
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]
    fi
    if [ -d "$dir/res" ] && [ "$classes" = "$target/classes" ]; then
        resdirs+=(-S "$dir/res")
    fi
done

for apklib in "$deps"/*.apklib; do
    name="$(basename "$apklib" .apklib)"
    dir="$work/apklib/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$apklib" -d "$dir"
    fi
    resdirs+=(-S "$dir/res")
done

framework=/usr/share/android-framework-res/framework-res.apk
aapt package -f -m --auto-add-overlay \
    -J "$target/generated-sources/r" \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${resdirs[@]}" \
    -I "$framework" \
    --extra-packages android.support.compat:android.support.coreui:android.support.coreutils:android.support.fragment:android.support.mediacompat:android.support.coordinatorlayout:net.simonvt.menudrawer:com.handmark.pulltorefresh.library \
    -F "$target/resources.ap_"

find "$target/generated-sources/r" -name R.java > "$work/r-sources.txt"
javac --release 17 -nowarn -d "$target/classes" @"$work/r-sources.txt"
