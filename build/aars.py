#!/usr/bin/env python3
"""Unpacks the classes of each AAR into target/classes and makes R with aapt from the app's and the AARs' resources."""
import io, os, re, shutil, subprocess, zipfile

target = "target"
classes = os.path.join(target, "classes")
res_root = os.path.join(target, "aar-res")
os.makedirs(classes, exist_ok=True)
with open(os.path.join(target, "aars.txt")) as f:
    listing = f.read()
aars = [p for p in listing.strip().split(os.pathsep) if p]
# the AARs are unpacked again only when the dependencies change
stamp = os.path.join(target, "aars.done")
fresh = not (os.path.exists(stamp) and open(stamp).read() == listing)
if fresh:
    shutil.rmtree(res_root, ignore_errors=True)

res_dirs, packages = [], []
for i, aar in enumerate(aars):
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        for name in names:
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                with zipfile.ZipFile(io.BytesIO(z.read(name))) as j:
                    for entry in j.namelist():
                        # a class missing from target/classes (a new AAR, or one the compiler removed) is put back
                        if not entry.endswith("/") and not entry.startswith("META-INF/") \
                                and not os.path.exists(os.path.join(classes, entry)):
                            j.extract(entry, classes)
        manifest = z.read("AndroidManifest.xml").decode("utf-8")
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        if package not in packages:
            packages.append(package)
        # the old support libraries' resources clash with androidx's: keep their packages only
        if "/com/android/support/" in aar or "/android/arch/" in aar:
            continue
        res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
        if res:
            folder = os.path.join(res_root, str(i))
            for n in res if fresh else []:
                z.extract(n, folder)
            for root, _, files in os.walk(folder) if fresh else []:
                for name in files:
                    path = os.path.join(root, name)
                    if name.endswith(".xml"):
                        with open(path, encoding="utf-8") as x:
                            text = x.read()
                        fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                        if fixed != text:
                            with open(path, "w", encoding="utf-8") as x:
                                x.write(fixed)
            res_dirs.append(os.path.join(folder, "res"))

if fresh:
    with open(stamp, "w") as f:
        f.write(listing)

r_dir = os.path.join(target, "generated-sources", "r")
# aapt writes into a folder of its own, then each file is moved in whole, so builds run side by side
work = os.path.join(target, "aapt.%d" % os.getpid())
os.makedirs(work, exist_ok=True)
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"]
for d in res_dirs:
    command += ["-S", d]
command += ["-I", "/usr/share/android-framework-res/framework-res.apk", "-J", work,
            "-F", os.path.join(work, "resources.ap_"), "--extra-packages", ":".join(packages)]
subprocess.run(command, check=True)
for root, _, files in os.walk(work):
    for name in files:
        source = os.path.join(root, name)
        if name == "resources.ap_":
            os.replace(source, os.path.join(target, name))
        else:
            destination = os.path.join(r_dir, os.path.relpath(source, work))
            os.makedirs(os.path.dirname(destination), exist_ok=True)
            os.replace(source, destination)
shutil.rmtree(work, ignore_errors=True)

test_config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(test_config, exist_ok=True)
with open(os.path.join(test_config, "test_config.properties"), "w") as f:
    f.write("android_merged_manifest=%s\n" % os.path.abspath("src/main/AndroidManifest.xml"))
    f.write("android_resource_apk=%s\n" % os.path.abspath(os.path.join(target, "resources.ap_")))
    f.write("android_custom_package=com.dalmevan.comic.mangaz\n")
