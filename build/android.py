#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for, run in generate-sources.

Unpacks each AAR that maven-dependency-plugin copied under target/aars (compile and runtime scope
into target/classes, test scope into target/test-classes), then runs aapt over the app's resources
and every AAR's res/ to make the R classes and the resource package that Robolectric loads.
"""
import io, os, re, subprocess, sys, zipfile

root = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
target = os.path.join(root, "target")
aars = os.path.join(target, "aars")
main = os.path.join(root, "src", "main")
res_dirs, packages = [], ["com.evrarel.ads"]


def unpack(jar_bytes, out):
    with zipfile.ZipFile(io.BytesIO(jar_bytes)) as jar:
        for name in jar.namelist():
            if not name.endswith("/") and not name.startswith("META-INF/"):
                jar.extract(name, out)


for scope in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
    out = os.path.join(target, "test-classes" if scope == "test" else "classes")
    for aar in sorted(os.listdir(os.path.join(aars, scope))):
        path = os.path.join(aars, scope, aar)
        with zipfile.ZipFile(path) as z:
            names = z.namelist()
            for name in names:
                if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                    unpack(z.read(name), out)
            if scope != "test" and any(n.startswith("res/") and not n.endswith("/") for n in names):
                res = os.path.join(target, "aar-res", aar[:-len(".aar")])
                for name in names:
                    if name.startswith("res/"):
                        z.extract(name, res)
                res_dirs.append(os.path.join(res, "res"))
                manifest = z.read("AndroidManifest.xml").decode("utf-8")
                packages.append(re.search(r'package="([^"]+)"', manifest).group(1))

r_dir = os.path.join(target, "generated-sources", "r")
os.makedirs(r_dir, exist_ok=True)
apk = os.path.join(target, "resources.ap_")
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(main, "AndroidManifest.xml"), "-S", os.path.join(main, "res")]
for res in res_dirs:
    command += ["-S", res]
command += ["-A", os.path.join(main, "assets"),
            "-I", "/usr/share/android-framework-res/framework-res.apk",
            "-J", r_dir, "-F", apk, "--extra-packages", ":".join(packages)]
subprocess.run(command, check=True)

config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_merged_manifest=%s\n" % os.path.join(main, "AndroidManifest.xml"))
    f.write("android_resource_apk=%s\n" % apk)
    f.write("android_merged_assets=%s\n" % os.path.join(main, "assets"))
    f.write("android_custom_package=cat.llolladevelopers.inteligencetest\n")
