#!/usr/bin/env python3
"""Build step (pom.xml, generate-sources): Maven puts no aar on a class path, so this unpacks the aars
copied to target/aars/{main,test}, puts each one's classes into target/classes (test-only aars into
target/test-aar-classes, which surefire adds to the test class path), runs aapt on the app's res and every aar's res to write R.java for the app and
each aar package, and writes Robolectric's test_config.properties pointing at the packaged resources."""
import glob, os, re, subprocess, zipfile

target = os.path.abspath("target")
manifest = os.path.abspath("src/main/AndroidManifest.xml")
apk = target + "/roulette.ap_"
res, packages, done = [], [], set()
for scope, classes in (("main", "classes"), ("test", "test-aar-classes")):
    for aar in sorted(glob.glob(f"{target}/aars/{scope}/*.aar")):
        name = os.path.basename(aar)[:-4]
        if name in done:
            continue
        done.add(name)
        unpacked = f"{target}/aar/{name}"
        with zipfile.ZipFile(aar) as z:
            z.extractall(unpacked)
        for jar in glob.glob(unpacked + "/classes.jar") + glob.glob(unpacked + "/libs/*.jar"):
            with zipfile.ZipFile(jar) as z:
                z.extractall(f"{target}/{classes}", [n for n in z.namelist() if n != "META-INF/MANIFEST.MF"])
        if scope == "main":
            with open(unpacked + "/AndroidManifest.xml") as f:
                packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
            if os.path.isdir(unpacked + "/res"):
                res += ["-S", unpacked + "/res"]

os.makedirs(target + "/generated-sources/r", exist_ok=True)
subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", target + "/generated-sources/r",
                "-M", manifest, "-S", "src/main/res", *res,
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "--extra-packages", ":".join(packages), "-F", apk], check=True)

os.makedirs(target + "/test-classes/com/android/tools", exist_ok=True)
with open(target + "/test-classes/com/android/tools/test_config.properties", "w") as f:
    f.write(f"android_resource_apk={apk}\nandroid_merged_manifest={manifest}\n"
            "android_custom_package=com.fennorix.roulette\n")
