#!/usr/bin/env python3
"""Builds the module's resources for the compile and for Robolectric (run by exec-maven-plugin).

Unzips the AARs that copy-dependencies put in target/aars, puts their classes into target/classes,
compiles src/main/res and each AAR's res with Debian's aapt2, links them against Android's
framework-res with package id 0x69 and the stable ids of the committed R.java, writes the R classes
and Robolectric's test_config.properties.
"""
import glob, os, re, shutil, subprocess, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, 'target')
AAPT2 = '/usr/lib/android-sdk/build-tools/debian/aapt2'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
PACKAGE = 'com.jalnelix.android.wdb.follow'
COMMITTED_R = os.path.join(BASE, 'src/main/java/com/jalnelix/android/wdb/follow/R.java')
MANIFEST = os.path.join(BASE, 'src/main/AndroidManifest.xml')
RES = os.path.join(BASE, 'src/main/res')
WORK = os.path.join(TARGET, 'res-build')
GEN = os.path.join(TARGET, 'generated-sources/r')
CLASSES = os.path.join(TARGET, 'classes')


def aapt2(*args):
    subprocess.run((AAPT2,) + args, check=True)


def stable_ids():
    """One line per int field of the committed R (styleables aside), so each keeps its value."""
    lines, kind = [], None
    for line in open(COMMITTED_R):
        m = re.search(r'class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r'public static final int (\w+) = (0x[0-9a-fA-F]+);', line)
        if m and kind != 'styleable':
            lines.append('%s:%s/%s = %s\n' % (PACKAGE, kind, m.group(1), m.group(2)))
    path = os.path.join(WORK, 'stable-ids.txt')
    with open(path, 'w') as f:
        f.writelines(lines)
    return path


def main():
    shutil.rmtree(WORK, ignore_errors=True)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(WORK)
    os.makedirs(CLASSES, exist_ok=True)
    compiled, packages = [], []
    for aar in sorted(glob.glob(os.path.join(TARGET, 'aars', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(WORK, 'aar', name)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        with zipfile.ZipFile(os.path.join(out, 'classes.jar')) as z:
            z.extractall(CLASSES, [n for n in z.namelist() if not n.startswith('META-INF/')])
        packages.append(re.search(r'package="([^"]+)"', open(os.path.join(out, 'AndroidManifest.xml')).read()).group(1))
        if os.path.isdir(os.path.join(out, 'res')) and os.listdir(os.path.join(out, 'res')):
            flat = os.path.join(WORK, name + '.zip')
            aapt2('compile', '--dir', os.path.join(out, 'res'), '-o', flat)
            compiled.append(flat)
    app = os.path.join(WORK, 'app.zip')
    aapt2('compile', '--dir', RES, '-o', app)
    apk = os.path.join(WORK, 'resources.ap_')
    args = ['link', '-I', FRAMEWORK, '--manifest', MANIFEST, '--package-id', '0x69', '--allow-reserved-package-id',
            '--stable-ids', stable_ids(), '--auto-add-overlay',
            '--extra-packages', ':'.join(sorted(set(packages)) + ['com.fenvolin.videolib', 'com.fenvolin.lib.permission']),
            '--java', GEN, '-o', apk]
    for flat in compiled:
        args += ['-R', flat]
    aapt2(*(args + ['-R', app]))
    # The committed follow R.java stays out of the compile by its path; the generated one moves aside.
    follow = os.path.join(GEN, PACKAGE.replace('.', '/'))
    os.makedirs(os.path.join(GEN, 'follow-r'))
    shutil.move(os.path.join(follow, 'R.java'), os.path.join(GEN, 'follow-r', 'R.java'))
    config = os.path.join(TARGET, 'test-classes/com/android/tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                % (MANIFEST, apk, PACKAGE))


if __name__ == '__main__':
    main()
