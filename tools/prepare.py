#!/usr/bin/env python3
"""Build step run by Maven (exec-maven-plugin) before compiling.

main: copies src/main/java less sources-left-out.txt into target/included-src, unpacks the compile AARs'
      classes into target/classes, runs Debian's aapt over src/main/res and the AARs' res/ (rewritten into
      a form aapt v1 reads) and writes the R classes and the resources apk that Robolectric loads.
test: unpacks the test AARs' classes into target/test-classes and writes Robolectric's test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.rennedex.works.drive'
# packages whose R the first commit's code imports; each gets every resource, as in one merged app
APP_R_PACKAGES = [APP_PACKAGE, 'com.rennedex.works.drive.support', 'com.rennedex.works.drive.common',
                  'com.belmevik.workslogin', 'com.belmevik.worksloginresource', 'com.belmevik.core.ui',
                  'com.belmevik.workscolorresource', 'com.belmevik.ocr.ui', 'com.belmevik.flex_library',
                  'app', 'app.loading']


def included_sources():
    src, out = os.path.join(ROOT, 'src/main/java'), os.path.join(T, 'included-src')
    left = set()
    with open(os.path.join(ROOT, 'sources-left-out.txt')) as f:
        for line in f:
            line = line.strip()
            if line and not line.startswith('#'):
                left.add(line)
    shutil.rmtree(out, ignore_errors=True)
    for d, _, names in os.walk(src):
        for n in names:
            rel = os.path.relpath(os.path.join(d, n), src)
            if rel in left or not n.endswith(('.kt', '.java')):
                continue
            dst = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copy2(os.path.join(d, n), dst)


def aars(scope):
    d = os.path.join(T, 'aars', scope)
    return sorted(os.path.join(d, n) for n in os.listdir(d) if n.endswith('.aar')) if os.path.isdir(d) else []


def unpack_classes(aar_list, dest):
    os.makedirs(dest, exist_ok=True)
    for aar in aar_list:
        mark = os.path.join(dest, '.unpacked', os.path.basename(aar))
        if os.path.exists(mark):
            continue
        with zipfile.ZipFile(aar) as z:
            for n in z.namelist():
                if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                    with z.open(n) as jf, zipfile.ZipFile(jf) as jar:
                        for m in jar.namelist():
                            u = m.upper()
                            if not m.endswith('/') and u != 'META-INF/MANIFEST.MF' and not u.endswith(('.SF', '.RSA', '.DSA')):
                                jar.extract(m, dest)
        os.makedirs(os.path.dirname(mark), exist_ok=True)
        open(mark, 'w').close()


def rewrite_values(text, macros):
    text = re.sub(r'<macro name="[^"]*">[^<]*</macro>\s*', '', text)
    text = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]*)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]*)">([0-9.]+%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)

    def styleable(m):
        body = re.sub(r'<attr name="android:lStar"\s*/>\s*', '', m.group(0))
        body = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]*")', r'<attr \1', body)
        return re.sub(r'(<attr name="android:[^"]*")\s+format="[^"]*"', r'\1', body)
    text = re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)
    return re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)


def api_level(folder):
    m = re.search(r'-v(\d+)(-|$)', folder)
    return int(m.group(1)) if m else 0


def extract_res(aar, dest):
    """Writes the AAR's res/ rewritten for aapt v1; returns (res dir or None, package, R.txt text)."""
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        manifest = z.read('AndroidManifest.xml').decode('utf-8', 'replace') if 'AndroidManifest.xml' in names else ''
        pkg = re.search(r'package="([^"]+)"', manifest)
        rtxt = z.read('R.txt').decode() if 'R.txt' in names else ''
        res = [n for n in names if n.startswith('res/') and not n.endswith('/')]
        if not res:
            return None, pkg and pkg.group(1), rtxt
        macros = {}
        for n in res:
            if n.startswith('res/values'):
                for mm in re.finditer(r'<macro name="([^"]*)">([^<]*)</macro>', z.read(n).decode('utf-8')):
                    macros[mm.group(1)] = mm.group(2).strip()
        shutil.rmtree(dest, ignore_errors=True)
        for n in res:
            folder = n.split('/')[1]
            if api_level(folder) >= 30:
                continue
            data = z.read(n)
            if n.endswith('.xml'):
                text = data.decode('utf-8')
                if folder.startswith('values'):
                    text = rewrite_values(text, macros)
                else:
                    text = text.replace('"@id/', '"@+id/')
                    text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
                data = text.encode('utf-8')
            out = os.path.join(dest, n)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as f:
                f.write(data)
        return os.path.join(dest, 'res'), pkg and pkg.group(1), rtxt


def r_java(package, lines):
    out = [f'package {package};', '', 'public final class R {']
    by_type = {}
    for typ, line in lines:
        by_type.setdefault(typ, []).append(line)
    for typ in sorted(by_type):
        out.append(f'  public static final class {typ} {{')
        for kind, name, value in by_type[typ]:
            out.append(f'    public static final {kind} {name} = {value};')
        out.append('  }')
    out.append('}')
    return '\n'.join(out) + '\n'


def parse_rtxt(text):
    rows = []
    for line in text.splitlines():
        parts = line.split(' ', 3)
        if len(parts) == 4:
            kind, typ, name, value = parts
            if kind == 'int[]':
                value = '{ ' + value.strip('{} ') + ' }'
            rows.append((kind, typ, name, value))
    return rows


def resources():
    resdirs, libs = [os.path.join(ROOT, 'src/main/res')], []
    for aar in aars('compile'):
        d, pkg, rtxt = extract_res(aar, os.path.join(T, 'aar-res', os.path.basename(aar)[:-4]))
        if d:
            resdirs.append(d)
        if pkg and rtxt:
            libs.append((pkg, rtxt))
    gen, symbols = os.path.join(T, 'generated-sources/r'), os.path.join(T, 'r-symbols')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(symbols, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-M',
           os.path.join(ROOT, 'src/main/AndroidManifest.xml'), '-I', FRAMEWORK,
           '-F', os.path.join(T, 'resources.apk'), '--output-text-symbols', symbols, '-J', symbols]
    for d in resdirs:
        cmd += ['-S', d]
    if os.path.isdir(os.path.join(ROOT, 'src/main/assets')):
        cmd += ['-A', os.path.join(ROOT, 'src/main/assets')]
    subprocess.run(cmd, check=True)
    rows = parse_rtxt(open(os.path.join(symbols, 'R.txt')).read())
    table = {(typ, name): (kind, value) for kind, typ, name, value in rows}
    files = {p: [(typ, (kind, name, value)) for kind, typ, name, value in rows] for p in APP_R_PACKAGES}
    for pkg, rtxt in libs:
        if pkg in files:
            continue
        lines = []
        for _, typ, name, _ in parse_rtxt(rtxt):
            # android:lStar is left out of the styleables (framework-res is API 29): its index is lStar's
            key = (typ, name) if (typ, name) in table else (typ, name.replace('_android_lStar', '_lStar'))
            if key in table:
                lines.append((typ, (table[key][0], name, table[key][1])))
        files[pkg] = lines
    for pkg, lines in files.items():
        d = os.path.join(gen, *pkg.split('.'))
        os.makedirs(d, exist_ok=True)
        with open(os.path.join(d, 'R.java'), 'w') as f:
            f.write(r_java(pkg, lines))


def test_config():
    d = os.path.join(T, 'test-classes/com/android/tools')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={ROOT}/src/main/AndroidManifest.xml\n'
                f'android_resource_apk={T}/resources.apk\n'
                f'android_custom_package={APP_PACKAGE}\n')


if __name__ == '__main__':
    if sys.argv[1] == 'main':
        included_sources()
        unpack_classes(aars('compile'), os.path.join(T, 'classes'))
        resources()
    else:
        unpack_classes(aars('test'), os.path.join(T, 'test-classes'))
        test_config()
