#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the support library's aars (copied to $1 by
# maven-dependency-plugin), puts their classes in $2, and has Debian's aapt make R (in $3)
# and the resource package $4 that Robolectric reads. $5 is the framework-res.apk to link against.
set -e
aars=$1 classes=$2 gen=$3 package=$4 framework=$5
res=() packages=()
mkdir -p "$classes" "$gen"
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [ -f "$dir/classes.jar" ]; then (cd "$classes" && jar xf "$dir/classes.jar"); fi
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I "$framework" -F "$package" --extra-packages "$(IFS=:; echo "${packages[*]}")"
