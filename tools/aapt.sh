#!/usr/bin/env bash
# Build Android resources with Debian's aapt (v1) for a Maven build.
# usage: aapt.sh <target-dir> <framework-res.apk> <android-all.jar>
# Input : src/main/AndroidManifest.xml, src/main/res, and target/aar-files/*.aar (copied by maven-dependency-plugin:copy-dependencies; unzipped here)
# Output: target/generated-sources/aapt/**/R.java (app + every library package), target/app-res.apk
set -euo pipefail
TARGET="$1"; FRAMEWORK="$2"; ANDROID_ALL="$3"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
AAPT="${AAPT:-aapt}"
MAXAPI="${AAPT_MAX_API:-29}"          # framework-res.apk from Debian is API 29
GEN="$TARGET/generated-sources/aapt"
WORK="$TARGET/aapt-res"
rm -rf "$GEN" "$WORK" "$TARGET/aars"; mkdir -p "$GEN" "$WORK" "$TARGET/aars"

# unzip every AAR copied by maven-dependency-plugin:copy-dependencies
for f in "$TARGET"/aar-files/*.aar; do
  d="$TARGET/aars/$(basename "$f" .aar)"; mkdir -p "$d"
  (cd "$d" && jar xf "$f")
done

resargs=(-S "$BASE/src/main/res")
pkgs=()
for aar in "$TARGET"/aars/*/; do
  name="$(basename "$aar")"
  [ -f "$aar/AndroidManifest.xml" ] || continue
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)"
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    cp -r "$aar/res" "$WORK/$name"
    # drop resource dirs qualified for an API level the API-29 framework cannot resolve
    for d in "$WORK/$name"/*-v*; do
      [ -d "$d" ] || continue
      lvl="$(basename "$d" | grep -o -- '-v[0-9]\+' | tail -1 | tr -dc 0-9 || true)"
      if [ -n "$lvl" ] && [ "$lvl" -gt "$MAXAPI" ]; then rm -rf "$d"; fi
    done
    resargs+=(-S "$WORK/$name")
  fi
  # every library that has resources (non-empty R.txt) gets its own R class
  if [ -n "$pkg" ] && [ -s "$aar/R.txt" ]; then pkgs+=("$pkg"); fi
done
# attrs the API-29 framework knows (anything else in library res is filtered by fixres.py)
"$AAPT" dump resources "$FRAMEWORK" | grep -o 'spec resource 0x[0-9a-f]* android:attr/[A-Za-z0-9_]*' \
  | sed 's/.*attr\///' | sort -u > "$TARGET/framework-attrs.txt"
python3 "$BASE/tools/fixres.py" prepare "$WORK" "$TARGET/framework-attrs.txt" "$TARGET/missing-android-attrs.tsv"

extra="$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx -e 'com.custom.vpn' -e 'androidx.viewpager' | paste -sd: -)"

set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${resargs[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$TARGET/app-res.apk"

set +x
python3 "$BASE/tools/fixres.py" patch-r "$GEN" "$TARGET/missing-android-attrs.tsv" "$ANDROID_ALL"
