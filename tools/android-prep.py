#!/usr/bin/env python3
"""Android part of the Maven build (run by exec-maven-plugin in generate-sources).

Input : target/android/aar-deps.txt  (mvn dependency:list of the AAR dependencies, absolute paths)
Does  : 1. unpacks every AAR's classes.jar and libs/*.jar into target/classes (compile scope)
           or target/test-classes (test scope), so javac, kotlinc and surefire see them;
        2. generates res/values/public.xml from the hand-written R.java, so that aapt gives the
           app's resources exactly the ids that R.java has;
        3. links the app's and the AARs' resources with Debian's aapt against Debian's
           framework-res.apk into target/android/resources.ap_ and writes R.txt;
        4. writes an R.java for every AAR package (only the symbols its own R.txt lists, with the
           ids of the merged table) into target/generated-sources/android-r;
        5. checks that every id in the hand-written R.java equals the table's;
        6. writes com/android/tools/test_config.properties into target/test-classes for Robolectric.
        0. (once per android-all version) builds target/android/framework-extra.apk: every public
           framework resource of android-all (API 35: android.R$* constants, read with javap) that
           Debian's framework-res.apk (API 29) lacks, with the same ids, so that AndroidX resources
           that use newer android: attributes (android:lStar, android:clipToOutline...) link.
Skips step 1 when the AAR list is unchanged, steps 2-6 when no input changed (stamps in target/android).
Usage : python3 tools/android-prep.py <project basedir> <android-all jar> <java home>
"""
import hashlib, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

BASE = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
T = os.path.join(BASE, 'target')
OUT = os.path.join(T, 'android')
MANIFEST = os.path.join(BASE, 'src/main/AndroidManifest.xml')
RES = os.path.join(BASE, 'src/main/res')
ASSETS = os.path.join(BASE, 'src/main/assets')
FRAMEWORK = os.environ.get('ANDROID_FRAMEWORK_RES', '/usr/share/android-framework-res/framework-res.apk')
AAPT = os.environ.get('AAPT', 'aapt')
GEN_R = os.path.join(T, 'generated-sources/android-r')
ANDROID_ALL = sys.argv[2] if len(sys.argv) > 2 else None
JAVA_HOME = sys.argv[3] if len(sys.argv) > 3 else os.environ.get('JAVA_HOME', '')
ANDROID_NS = '{http://schemas.android.com/apk/res/android}'


def log(*a):
    print('[android-prep]', *a, flush=True)


def read_aar_list():
    """Lines of `mvn dependency:list -DoutputAbsoluteArtifactFilename=true`:
       '   g:a:aar:v:scope:/abs/path.aar' (maybe followed by ' -- module ...')."""
    out = []
    for line in open(os.path.join(OUT, 'aar-deps.txt')):
        line = line.strip().split(' -- ')[0]
        m = re.match(r'^([^:\s]+):([^:]+):aar(?::[^:]+)?:([^:]+):(compile|runtime|provided|test|system):(/.*\.aar)$', line)
        if m:
            out.append(dict(g=m.group(1), a=m.group(2), v=m.group(3), scope=m.group(4), path=m.group(5)))
    if not out:
        sys.exit('[android-prep] no AAR found in target/android/aar-deps.txt')
    return out


def app_package():
    return ET.parse(MANIFEST).getroot().get('package')


def files_under(d):
    for root, _, fs in os.walk(d):
        for f in sorted(fs):
            yield os.path.join(root, f)


def stamp_of(aars, with_sources):
    h = hashlib.sha256()
    h.update(open(__file__, 'rb').read())
    for x in aars:
        h.update(f"{x['path']}:{x['scope']}:{os.path.getsize(x['path'])}\n".encode())
    if with_sources:
        for p in [MANIFEST, r_java_path(), FRAMEWORK] + list(files_under(RES)) + list(files_under(ASSETS)):
            if os.path.exists(p):
                st = os.stat(p)
                h.update(f'{p}:{st.st_size}:{st.st_mtime_ns}\n'.encode())
    return h.hexdigest()


def r_java_path():
    return os.path.join(BASE, 'src/main/java', *app_package().split('.'), 'R.java')


# ------------------------------------------------------------------ 0. framework-extra.apk
VALUE_TYPES = {   # how to declare a placeholder of each type (only ids and attr formats matter)
    'attr': '<attr name="{n}" format="reference|string|integer|boolean|color|float|dimension|fraction"/>',
    'id': '<item type="id" name="{n}"/>',
    'style': '<style name="{n}"/>',
    'string': '<string name="{n}">x</string>',
    'color': '<color name="{n}">#00000000</color>',
    'dimen': '<dimen name="{n}">0dp</dimen>',
    'integer': '<integer name="{n}">0</integer>',
    'bool': '<bool name="{n}">false</bool>',
    'drawable': '<item type="drawable" name="{n}">#00000000</item>',
    'fraction': '<item type="fraction" name="{n}">0%</item>',
    'array': '<array name="{n}"/>',
    'plurals': '<plurals name="{n}"><item quantity="other">x</item></plurals>',
}


def framework_extra():
    apk = os.path.join(OUT, 'framework-extra.apk')
    key = f'{ANDROID_ALL}:{os.path.getsize(ANDROID_ALL)}:{FRAMEWORK}:{os.path.getsize(FRAMEWORK)}'
    if os.path.exists(apk) and os.path.exists(apk + '.key') and open(apk + '.key').read() == key:
        return apk
    have = set()
    dump = subprocess.run([AAPT, 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    for t, n in re.findall(r'spec resource 0x[0-9a-f]+ android:(\w+)/(\S+):', dump):
        have.add((t, n.replace('.', '_')))
    javap = os.path.join(JAVA_HOME, 'bin', 'javap')
    out = subprocess.run([javap, '-constants', '-cp', ANDROID_ALL] + [f'android.R${t}' for t in VALUE_TYPES],
                         capture_output=True, text=True, check=True).stdout
    defs, pubs, t = [], [], None
    for line in out.splitlines():
        m = re.match(r'public final class android\.R\$(\w+)', line)
        if m:
            t = m.group(1)
            continue
        m = re.match(r'\s*public static final int (\w+) = (-?\d+);', line)
        if m and t and (t, m.group(1)) not in have:
            n = m.group(1).replace('_', '.') if t == 'style' else m.group(1)
            defs.append(VALUE_TYPES[t].format(n=n))
            pubs.append(f'<public type="{t}" name="{n}" id="0x{int(m.group(2)) & 0xffffffff:08x}"/>')
    d = os.path.join(OUT, 'framework-extra')
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(os.path.join(d, 'res', 'values'))
    open(os.path.join(d, 'AndroidManifest.xml'), 'w').write('<manifest package="android"/>\n')
    open(os.path.join(d, 'res', 'values', 'extra.xml'), 'w').write(
        '<resources>\n' + '\n'.join(defs + pubs) + '\n</resources>\n')
    r = subprocess.run([AAPT, 'package', '-f', '-x', '-M', os.path.join(d, 'AndroidManifest.xml'),
                        '-S', os.path.join(d, 'res'), '-F', apk], capture_output=True, text=True)
    if r.returncode:
        sys.exit('[android-prep] building framework-extra.apk failed:\n' + r.stdout + r.stderr)
    open(apk + '.key', 'w').write(key)
    log(f'framework-extra.apk: {len(pubs)} framework resources newer than framework-res.apk')
    return apk


# ------------------------------------------------------------------ 1. classes
def unpack_classes(aars):
    seen_kotlin_module = {}
    services = {}
    for x in aars:
        dest = os.path.join(T, 'classes' if x['scope'] in ('compile', 'runtime', 'provided') else 'test-classes')
        with zipfile.ZipFile(x['path']) as aar:
            inner = [n for n in aar.namelist() if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
            for name in inner:
                with aar.open(name) as f, zipfile.ZipFile(f) as jar:
                    for e in jar.infolist():
                        n = e.filename
                        if e.is_dir() or n == 'META-INF/MANIFEST.MF' or re.match(r'META-INF/[^/]+\.(SF|RSA|DSA|EC)$', n):
                            continue
                        if n.startswith('META-INF/services/'):
                            services.setdefault((dest, n), []).append(jar.read(n))
                            continue
                        target = os.path.join(dest, n)
                        if n.endswith('.kotlin_module'):
                            # several AARs may use the same module file name; kotlinc reads them all
                            key = (dest, n)
                            if key in seen_kotlin_module:
                                target = os.path.join(dest, 'META-INF', f"{x['a']}-{os.path.basename(n)}")
                            seen_kotlin_module[key] = True
                        os.makedirs(os.path.dirname(target), exist_ok=True)
                        with open(target, 'wb') as o:
                            o.write(jar.read(e))
    for (dest, n), parts in services.items():
        target = os.path.join(dest, n)
        os.makedirs(os.path.dirname(target), exist_ok=True)
        with open(target, 'wb') as o:
            o.write(b'\n'.join(p.rstrip(b'\n') for p in parts) + b'\n')


# ------------------------------------------------------------------ 2. AAR resources
def unpack_res(aars):
    """Returns [(package, res_dir or None, R.txt path or None)] in dependency-list order."""
    libs = []
    for x in aars:
        d = os.path.join(OUT, 'aar', f"{x['g']}-{x['a']}")
        shutil.rmtree(d, ignore_errors=True)
        with zipfile.ZipFile(x['path']) as aar:
            for n in aar.namelist():
                if n.endswith('/'):
                    continue
                if n in ('AndroidManifest.xml', 'R.txt') or n.startswith('res/') or n.startswith('assets/'):
                    aar.extract(n, d)
        pkg = ET.parse(os.path.join(d, 'AndroidManifest.xml')).getroot().get('package')
        sanitize_for_aapt1(os.path.join(d, 'res'))
        res = os.path.join(d, 'res')
        rtxt = os.path.join(d, 'R.txt')
        libs.append(dict(pkg=pkg, manifest=os.path.join(d, 'AndroidManifest.xml'), res=res if os.path.isdir(res) and os.listdir(res) else None,
                         rtxt=rtxt if os.path.exists(rtxt) and os.path.getsize(rtxt) else None,
                         assets=os.path.join(d, 'assets'), scope=x['scope'], name=f"{x['g']}:{x['a']}"))
    return libs


def sanitize_for_aapt1(res):
    """AARs are built for aapt2; rewrite the few aapt2-only forms that Debian's aapt (aapt1) rejects."""
    if not os.path.isdir(res):
        return
    for f in files_under(res):
        rel = os.path.relpath(f, res)
        if not rel.startswith('values') or not f.endswith('.xml'):
            continue
        s = open(f, encoding='utf-8').read()
        t = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        t = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)
        if t != s:
            open(f, 'w', encoding='utf-8').write(t)


# ------------------------------------------------------------------ manifest merging (a small subset of AGP's)
TOOLS_NS = '{http://schemas.android.com/tools}'
COMPONENTS = ('activity', 'activity-alias', 'service', 'receiver', 'provider', 'meta-data', 'uses-library')


def merge_manifests(app_manifest, libs, pkg):
    """App manifest + every AAR's <application> children, permissions and <queries>. Same-named
    components are merged (their <meta-data> children added: Firebase registers its components so);
    an app element with tools:node="remove" drops the library's; relative names get the library package."""
    ET.register_namespace('android', ANDROID_NS[1:-1])
    ET.register_namespace('tools', TOOLS_NS[1:-1])
    root = ET.parse(app_manifest).getroot()
    appl = root.find('application')
    if appl is None:
        appl = ET.SubElement(root, 'application')
    name = lambda e: e.get(ANDROID_NS + 'name')
    removed = set()
    for parent in (root, appl):
        for e in list(parent):
            if e.get(TOOLS_NS + 'node') == 'remove':
                removed.add((e.tag, name(e)))
                parent.remove(e)
    have = {(e.tag, name(e)): e for e in appl}
    top = {(e.tag, name(e)) for e in root if e.tag != 'application'}
    for l in libs:
        lm = ET.parse(l['manifest']).getroot()
        lpkg = lm.get('package')
        def absolute(e):
            n = name(e)
            if n and n.startswith('.') and e.tag in COMPONENTS[:5]:
                e.set(ANDROID_NS + 'name', lpkg + n)
            return e
        for e in lm:
            if e.tag in ('uses-permission', 'uses-permission-sdk-23', 'permission', 'uses-feature'):
                k = (e.tag, name(e))
                if k not in top and k not in removed:
                    root.insert(list(root).index(appl), e)
                    top.add(k)
            elif e.tag == 'queries':
                q = root.find('queries')
                if q is None:
                    root.insert(list(root).index(appl), e)
                else:
                    q.extend(list(e))
        la = lm.find('application')
        if la is None:
            continue
        for e in la:
            if e.tag not in COMPONENTS or e.get(TOOLS_NS + 'node') == 'remove':
                continue
            k = (e.tag, name(absolute(e)))
            if k in removed:
                continue
            if k in have:
                kids = {(c.tag, name(c)) for c in have[k]}
                for c in e:
                    if (c.tag, name(c)) not in kids:
                        have[k].append(c)
            else:
                appl.append(e)
                have[k] = e
    return ET.tostring(root, encoding='unicode').replace('${applicationId}', pkg)


# ------------------------------------------------------------------ 3. public.xml from R.java
def parse_r_java(path):
    """{(type, field): id} from a hand-written R.java (nested classes with `static [final] int x = 123;`)."""
    src = re.sub(r'//[^\n]*|/\*.*?\*/', '', open(path).read(), flags=re.S)
    ids, cls = {}, None
    for m in re.finditer(r'static\s+(?:final\s+)?class\s+(\w+)|static\s+(?:final\s+)?int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', src):
        if m.group(1):
            cls = m.group(1)
        else:
            ids[(cls, m.group(2))] = int(m.group(3), 0)
    return ids


def res_names(res_dir):
    """{(type, field_name): resource_name} of the app's own resources (field name: '.' -> '_')."""
    names = {}
    for f in files_under(res_dir):
        rel = os.path.relpath(f, res_dir).split(os.sep)
        folder = rel[0].split('-')[0]
        if folder == 'values':
            for e in ET.parse(f).getroot():
                n = e.get('name')
                if not n:
                    continue
                t = e.tag
                if t == 'item':
                    t = e.get('type')
                elif t in ('string-array', 'integer-array'):
                    t = 'array'
                elif t == 'declare-styleable':
                    continue
                names[(t, n.replace('.', '_'))] = n
        else:
            n = os.path.splitext(rel[-1])[0]
            if n.endswith('.9'):
                n = n[:-2]
            names[(folder, n)] = n
    return names


def write_public_xml(app_res_copy, r_ids):
    if os.path.exists(os.path.join(app_res_copy, 'values', 'public.xml')):
        return  # src/main/res/values/public.xml pins the ids; the build checks them against R.java below
    names = res_names(app_res_copy)
    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<!-- generated from R.java by tools/android-prep.py -->', '<resources>']
    for (t, f), i in sorted(r_ids.items(), key=lambda kv: kv[1]):
        n = names.get((t, f))
        if n is None:
            sys.exit(f'[android-prep] R.{t}.{f} has no resource in src/main/res')
        lines.append(f'    <public type="{t}" name="{n}" id="0x{i:08x}" />')
    lines.append('</resources>')
    os.makedirs(os.path.join(app_res_copy, 'values'), exist_ok=True)
    open(os.path.join(app_res_copy, 'values', 'public.xml'), 'w').write('\n'.join(lines) + '\n')


# ------------------------------------------------------------------ 4. R classes
def parse_r_txt(path):
    """R.txt lines: 'int type name 0x7f..' or 'int[] styleable name { 0x.., 0x.. }'."""
    out = []
    for line in open(path):
        p = line.split(None, 3)
        if len(p) == 4:
            out.append((p[0], p[1], p[2], p[3].strip()))
    return out


def write_lib_r(pkg, wanted, table):
    """R.java for a library package: the fields its own R.txt lists, ids from the merged table."""
    by_type = {}
    for kind, t, name, _ in wanted:
        key = (t, name)
        if key not in table:
            # a symbol the library declares but the merged table lacks (e.g. dropped by aapt): keep a 0
            val = ('int[]', '{  }') if kind == 'int[]' else ('int', '0')
        else:
            val = table[key]
        by_type.setdefault(t, []).append((val[0], name, val[1]))
    d = os.path.join(GEN_R, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w') as o:
        o.write(f'package {pkg};\n\n// generated by tools/android-prep.py from the AAR\'s R.txt and the merged table\n')
        o.write('public final class R {\n  private R() {}\n')
        for t in sorted(by_type):
            o.write(f'  public static final class {t} {{\n    private {t}() {{}}\n')
            for kind, name, v in by_type[t]:
                if kind == 'int[]':
                    o.write(f'    public static final int[] {name} = {{ {v.strip("{} ")} }};\n')
                else:
                    o.write(f'    public static final int {name} = {v};\n')
            o.write('  }\n')
        o.write('}\n')


def main():
    aars = read_aar_list()
    os.makedirs(OUT, exist_ok=True)
    classes_stamp_file, res_stamp_file = os.path.join(OUT, 'classes.stamp'), os.path.join(OUT, 'res.stamp')
    classes_stamp, res_stamp = stamp_of(aars, False), stamp_of(aars, True)
    done_marker = os.path.join(T, 'classes', '.android-prep-done')
    cfg = os.path.join(T, 'test-classes/com/android/tools/test_config.properties')
    read = lambda f: open(f).read() if os.path.exists(f) else None
    if read(classes_stamp_file) == classes_stamp and os.path.exists(done_marker):
        log('AAR classes up to date')
    else:
        unpack_classes(aars)
        open(done_marker, 'w').close()
        open(classes_stamp_file, 'w').write(classes_stamp)
        log(f'unpacked the classes of {len(aars)} AARs')
    if read(res_stamp_file) == res_stamp and os.path.exists(cfg):
        log('resources up to date')
        return
    pkg = app_package()
    libs = unpack_res(aars)

    # app resources + generated public.xml
    app_res = os.path.join(OUT, 'app-res')
    shutil.rmtree(app_res, ignore_errors=True)
    shutil.copytree(RES, app_res)
    r_ids = parse_r_java(r_java_path())
    write_public_xml(app_res, r_ids)

    # merged assets (app first, then libraries)
    assets = os.path.join(OUT, 'assets')
    shutil.rmtree(assets, ignore_errors=True)
    os.makedirs(assets)
    for src in [ASSETS] + [l['assets'] for l in libs]:
        if os.path.isdir(src):
            shutil.copytree(src, assets, dirs_exist_ok=True)

    # the merged manifest: aapt compiles it into resources.ap_, where Robolectric reads it
    manifest = os.path.join(OUT, 'AndroidManifest.xml')
    open(manifest, 'w').write(merge_manifests(MANIFEST, libs, pkg))

    extra = framework_extra()
    apk = os.path.join(OUT, 'resources.ap_')
    cmd = [AAPT, 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest, '-I', FRAMEWORK, '-I', extra, '-F', apk, '-J', os.path.join(OUT, 'aapt-r'), '--output-text-symbols', OUT,
           '--min-sdk-version', '23', '--target-sdk-version', '35', '-S', app_res]
    for l in libs:
        if l['res']:
            cmd += ['-S', l['res']]
    if os.listdir(assets):
        cmd += ['-A', assets]
    os.makedirs(os.path.join(OUT, 'aapt-r'), exist_ok=True)
    log(f"aapt: {len([l for l in libs if l['res']])} AAR res dirs")
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit(f'[android-prep] aapt failed ({r.returncode})')

    # the merged table
    table = {(t, n): (k, v) for k, t, n, v in parse_r_txt(os.path.join(OUT, 'R.txt'))}

    # 5. the hand-written R must match
    bad = []
    for (t, f), i in r_ids.items():
        got = table.get((t, f))
        if got is None or int(got[1], 16) != i:
            bad.append(f'R.{t}.{f}: R.java 0x{i:08x}, table {got[1] if got else "missing"}')
    if bad:
        sys.exit('[android-prep] resource ids differ from R.java:\n  ' + '\n  '.join(bad))
    log(f'{len(r_ids)} ids of R.java match the resource table')

    # 4. library R classes
    shutil.rmtree(GEN_R, ignore_errors=True)
    wanted = {}
    for l in libs:
        if l['rtxt'] and l['pkg'] != pkg:
            wanted.setdefault(l['pkg'], {})
            for k, t, n, v in parse_r_txt(l['rtxt']):
                wanted[l['pkg']][(t, n)] = (k, t, n, v)
    for p, syms in wanted.items():
        write_lib_r(p, list(syms.values()), table)
    log(f'R classes for {len(wanted)} library packages')

    # 6. Robolectric's build-system config
    os.makedirs(os.path.dirname(cfg), exist_ok=True)
    with open(cfg, 'w') as o:
        o.write(f'android_merged_manifest={manifest}\n')
        o.write(f'android_resource_apk={apk}\n')
        o.write(f'android_custom_package={pkg}\n')
    open(res_stamp_file, 'w').write(res_stamp)
    log('done')


if __name__ == '__main__':
    main()
