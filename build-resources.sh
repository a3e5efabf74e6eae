#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (their classes onto the class paths) and compiles the app's
# resources and assets with aapt into target/resources.ap_ and the R classes.
set -euo pipefail
cd "$(dirname "$0")"
target=target
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r"
res_args=(-S src/main/res)
packages=()
unpack() { # aar folder, class folder
    for aar in "$target/aars/$1"/*.aar; do
        [ -e "$aar" ] || continue
        # The test scope holds the main AARs too; those are unpacked once, for main.
        [ "$1" = test ] && [ -e "$target/aars/main/$(basename "$aar")" ] && continue
        dir="$target/aars/$1-unpacked/$(basename "$aar" .aar)"
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$2"
        done
        # The libraries' service and manifest files would reach the test runner's class path.
        rm -rf "$2/META-INF"
        if [ "$1" = main ] && [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f)" ]; then
            res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
}
unpack main "$target/classes"
unpack test "$target/test-aar-classes"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
