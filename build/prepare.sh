#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AAR libraries and puts their classes in target/classes,
# moves the refresh-layout classes from android.support to androidx, and makes R and the resource
# apk (target/resources.ap_) with Debian's aapt from the app's resources and the libraries' ones.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$PWD
mkdir -p target/classes target/generated-sources/r
res=()
packages=()
for aar in target/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$root/$aar")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd target/classes && jar xf "$root/$jar"); fi
  done
  # material is on the class path for its types alone; aapt v1 cannot compile its resources
  case "$dir" in *material-*) continue ;; esac
  if [ -d "$dir/res" ]; then
    sed -i 's/<id name=/<item type="id" name=/g' "$dir"/res/values*/*.xml 2>/dev/null || true
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
done
rm -rf target/classes/META-INF
java -cp "target/jetifier/*" build/Jetify.java target/classes/com/scwang
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J target/generated-sources/r -F target/resources.ap_
