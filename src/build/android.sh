#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources) in target/: $1 = project dir, $2 = framework-res.apk, $3 = java.home.
# Unpacks the AARs that dependency:copy-dependencies put in aars/ (classes into classes/, the test-only
# ones into test-classes/), makes R with aapt for the app and each AAR that has resources, and builds
# the textcam stand-in (stubs/textcam.c) into native/.
set -e
base=$1; frameworkRes=$2; javaHome=$3
rm -rf aar classes test-classes generated-sources/r native
mkdir -p classes test-classes generated-sources/r native
res=""; pkgs=""
for a in aars/main/*.aar aars/test/*.aar; do
	name=$(basename "$a" .aar)
	[ -d "aar/main/$name" ] && continue
	kind=$(basename "$(dirname "$a")"); d=aar/$kind/$name
	mkdir -p "$d"; unzip -qo "$a" -d "$d"
	out=classes; [ "$kind" = test ] && out=test-classes
	for j in "$d"/classes.jar "$d"/libs/*.jar; do
		if [ -f "$j" ]; then unzip -qo "$j" -d $out -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; fi
	done
	if [ "$kind" = main ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
		res="$res -S $d/res"
		pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
	fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
	-I "$frameworkRes" -J generated-sources/r --extra-packages "${pkgs#:}" -F resources.ap_
inc=$javaHome/include; [ -d "$inc" ] || inc=$javaHome/../include
gcc -shared -fPIC -I"$inc" -I"$inc/linux" -o native/libtextcam.so "$base/stubs/textcam.c"
