#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks each AAR copied to target/aar, gathers its
# classes in target/aar-classes, and has Debian's aapt compile the app's and the libraries'
# resources into target/resources.ap_ and one R class per package (target/generated-sources/r).
set -eu
cd "$(dirname "$0")"
t=target
mkdir -p "$t/aar-x" "$t/aar-classes" "$t/generated-sources/r"
res=()
pkgs=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar-x/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qo "$jar" -d "$t/aar-classes" -x 'META-INF/*' || [ $? -eq 11 ]
      # Kotlin finds the libraries' top-level functions (bundleOf, findNavController) through these
      unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$t/aar-classes" || [ $? -eq 11 ]
    done
  fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  -F "$t/resources.ap_" --extra-packages "$extra"
