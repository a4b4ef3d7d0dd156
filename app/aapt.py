#!/usr/bin/env python3
"""Makes the R classes (app and libraries) and target/resources.ap_ with Debian's aapt.

The libraries' resources (unpacked by the aar module) are copied and rewritten into forms the
old aapt reads (WORKING.md, "Resources"); the test configuration that points Robolectric at the
result is written beside them."""
import glob, os, re, shutil, subprocess, sys

app = os.path.dirname(os.path.abspath(__file__))
root = os.path.dirname(app)
out = sys.argv[1] if len(sys.argv) > 1 else os.path.join(app, 'target')
aars = os.path.join(root, 'aar', 'target', 'aar')
work = os.path.join(out, 'aar-res')
gen = os.path.join(out, 'generated-sources', 'r')
shutil.rmtree(work, ignore_errors=True)
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(work)
os.makedirs(gen)


def rewrite_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', text)

    def dedupe(match):
        seen, lines = set(), []
        for line in match.group(0).split('\n'):
            name = re.search(r'<attr name="([^"]+)"', line)
            if name and name.group(1) in seen:
                continue
            if name:
                seen.add(name.group(1))
            lines.append(line)
        return '\n'.join(lines)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, text, flags=re.S)


res_args, packages = [], []
for lib in sorted(glob.glob(os.path.join(aars, '*', 'AndroidManifest.xml'))):
    lib = os.path.dirname(lib)
    packages.append(re.search(r'package="([^"]+)"', open(lib + '/AndroidManifest.xml').read()).group(1))
    if not os.path.isdir(lib + '/res') or not os.listdir(lib + '/res'):
        continue
    dest = os.path.join(work, os.path.basename(lib))
    shutil.copytree(lib + '/res', dest)
    for path in glob.glob(dest + '/*/*.xml'):
        text = open(path, encoding='utf-8').read()
        if '/values' in path:
            text = rewrite_values(text)
        else:
            text = text.replace('"@id/', '"@+id/')
        open(path, 'w', encoding='utf-8').write(text)
    res_args += ['-S', dest]

apk = os.path.join(out, 'resources.ap_')
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
       '-M', os.path.join(root, 'src', 'main', 'AndroidManifest.xml'),
       '-S', os.path.join(root, 'src', 'main', 'res')] + res_args + [
       '-I', '/usr/share/android-framework-res/framework-res.apk', '-J', gen,
       '--extra-packages', ':'.join(sorted(set(packages))), '-F', apk]
subprocess.run(cmd, check=True)

config = os.path.join(out, 'test-config', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_resource_apk=%s\nandroid_merged_manifest=\nandroid_custom_package=com.belvetia.contactinfoall\n' % apk)
