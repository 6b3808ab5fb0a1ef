#!/usr/bin/env python3
"""Build step without the Android Gradle plugin: unpacks the AAR dependencies that Maven copied to
target/aars (classes into target/classes, res/ into target/aar-res with the few rewrites aapt v1 needs),
links the app's resources and assets with Debian's aapt into R.java and target/resources.ap_ (read by
Robolectric), and writes an R for each library package whose nested classes extend the app's R.

Usage: android_build.py TARGET_DIR FRAMEWORK_RES_APK
"""
import os, re, shutil, subprocess, sys, zipfile

target, framework = sys.argv[1], sys.argv[2]
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
app_pkg = 'de.solmemex.browser'
classes = os.path.join(target, 'classes')
gen = os.path.join(target, 'generated-sources', 'r')
res_root = os.path.join(target, 'aar-res')
stamp = os.path.join(target, 'aar-res.stamp')
aars = sorted(os.listdir(os.path.join(target, 'aars')))


def unzip_jar(data):
    import io
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            if (name.startswith('META-INF') and not name.endswith('.kotlin_module')) or name.endswith('/'):
                continue
            out = os.path.join(classes, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as f:
                f.write(jar.read(name))


def fix_values(text):
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe_attrs, text, flags=re.S)


def dedupe_attrs(match):
    seen, out = set(), []
    for line in match.group(0).split('\n'):
        name = re.search(r'<attr name="([^"]+)"', line)
        if name and name.group(1) in seen:
            continue
        if name:
            seen.add(name.group(1))
        out.append(line)
    return '\n'.join(out)


packages = []
if not os.path.exists(stamp):
    shutil.rmtree(res_root, ignore_errors=True)
for aar in aars:
    name = aar[:-4]
    with zipfile.ZipFile(os.path.join(target, 'aars', aar)) as z:
        manifest = z.read('AndroidManifest.xml').decode()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        if os.path.exists(stamp):
            continue
        macros = {}
        for entry in z.namelist():
            if entry.startswith('res/values'):
                macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', z.read(entry).decode()))
        for entry in z.namelist():
            if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                unzip_jar(z.read(entry))
            elif entry.startswith('res/') and not entry.endswith('/'):
                folder = entry.split('/')[1]
                version = re.search(r'-v(\d+)', folder)
                if version and int(version.group(1)) > 29:
                    continue
                data = z.read(entry)
                if entry.endswith('.xml'):
                    data = re.sub(rb'@macro/([\w.]+)', lambda m: macros[m.group(1).decode()].encode(), data)
                if folder.startswith('values'):
                    data = fix_values(data.decode()).encode()
                elif entry.endswith('.xml'):
                    data = re.sub(rb'"@id/', b'"@+id/', data)
                out = os.path.join(res_root, name, entry)
                os.makedirs(os.path.dirname(out), exist_ok=True)
                with open(out, 'wb') as f:
                    f.write(data)
open(stamp, 'w').close()

os.makedirs(gen, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
       '-M', os.path.join(root, 'src/main/AndroidManifest.xml'), '-S', os.path.join(root, 'src/main/res')]
for name in sorted(os.listdir(res_root)):
    cmd += ['-S', os.path.join(res_root, name, 'res')]
cmd += ['-A', os.path.join(root, 'src/main/assets'), '-I', framework, '-J', gen,
        '-F', os.path.join(target, 'resources.ap_')]
subprocess.run(cmd, check=True)

r_path = os.path.join(gen, *app_pkg.split('.'), 'R.java')
r = open(r_path).read().replace('public final class R', 'public class R')
r = r.replace('public static final class', 'public static class')
if 'ColorStateListItem_lStar' in r and 'ColorStateListItem_android_lStar' not in r:
    r = re.sub(r'(\n\s*)(public static final int ColorStateListItem_lStar\s*=\s*\w+;)',
               r'\1\2\1public static final int ColorStateListItem_android_lStar=ColorStateListItem_lStar;', r, 1)
open(r_path, 'w').write(r)
kinds = re.findall(r'public static class (\w+) \{', r)
for pkg in sorted(set(packages) - {app_pkg}):
    out = os.path.join(gen, *pkg.split('.'), 'R.java')
    os.makedirs(os.path.dirname(out), exist_ok=True)
    body = ''.join(f'  public static final class {k} extends {app_pkg}.R.{k} {{}}\n' for k in kinds)
    with open(out, 'w') as f:
        f.write(f'package {pkg};\n\npublic final class R {{\n{body}}}\n')
