#!/usr/bin/env bash
# Compiles src/main/res with the resources of every unpacked AAR in target/aars and writes
# com.veldavex.sdk.R and each AAR's R to target/generated-sources/r. $1: the framework-res.apk to build against.
set -euo pipefail
res=() packages=()
for aar in target/aars/*/; do
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -I "$1" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J target/generated-sources/r -F target/resources.ap_
