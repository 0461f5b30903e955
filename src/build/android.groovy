// The one Android build step (gmavenplus, phase generate-sources).
// 1. Every AAR the project depends on is unpacked to target/aars/<group>/<artifact>/; its classes.jar and
//    libs/*.jar go into target/classes (target/test-classes for test-scoped AARs), its res/ becomes an aapt -S dir.
// 2. Debian's aapt (aapt1, linked against framework-res API 29) makes R.java for the app package, the extra
//    packages and every AAR package, and the compiled resource APK target/resources.ap_.
// 3. Robolectric's test_config.properties and robolectric-deps.properties are written into target/test-classes.
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def props = project.properties
def manifest = new File(base, props['android.manifest'] ?: 'src/main/AndroidManifest.xml')
def appRes = new File(base, props['android.res'] ?: 'src/main/res')
def frameworkRes = props['android.frameworkRes'] ?: '/usr/share/android-framework-res/framework-res.apk'
def classesOnly = (props['android.classesOnlyGroups'] ?: '').split(/[:,\s]+/).findAll { it }
def extraPackages = (props['android.extraPackages'] ?: '').split(/[:,\s]+/).findAll { it }

def classesDir = new File(target, 'classes')
def testClassesDir = new File(target, 'test-classes')
def aarsDir = new File(target, 'aars')
def compatRes = new File(target, 'aapt1-compat-res')
def rDir = new File(target, 'generated-sources/r')
[classesDir, testClassesDir, aarsDir, rDir].each { it.mkdirs() }

def run = { List cmd ->
    def proc = cmd.collect { it.toString() }.execute()
    def out = new StringBuffer(), err = new StringBuffer()
    // waits for the process and for both readers, so out holds the whole output
    proc.waitForProcessOutput(out, err)
    int rc = proc.exitValue()
    if (rc != 0) {
        throw new IllegalStateException("${cmd[0]} failed (${rc}):\n${out}\n${err}")
    }
    out.toString()
}

// framework attrs known to aapt1 (API 29)
def attrsCache = new File(target, 'framework-attrs.txt')
if (!attrsCache.exists()) {
    def names = new TreeSet()
    run(['aapt', 'dump', 'resources', frameworkRes]).eachLine { line ->
        def m = line =~ /spec resource 0x[0-9a-f]+ android:attr\/([A-Za-z0-9_]+)/
        if (m.find()) names << m.group(1)
    }
    attrsCache.text = names.join('\n')
}
def frameworkAttrs = attrsCache.readLines() as Set
def compatAttrs = new TreeSet()

def unzip = { File zip, File dest, Closure accept ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { entry ->
            if (!entry.directory && accept(entry.name)) {
                def out = new File(dest, entry.name)
                out.parentFile.mkdirs()
                out.withOutputStream { os -> zf.getInputStream(entry).withCloseable { os << it } }
            }
        }
    }
}

// rewrite one AAR's res/ for aapt1
def fixRes = { File resDir ->
    // qualifiers past API 29 name framework resources that framework-res (API 29) lacks
    resDir.listFiles().findAll { it.name =~ /-v(3\d|[4-9]\d)$/ }.each { it.deleteDir() }
    // aapt2 macros (<macro name="x">value</macro>, used as @macro/x) are unknown to aapt1: inline them
    def macros = [:]
    resDir.eachFileRecurse { f ->
        if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
            (f.getText('UTF-8') =~ /<macro name="([^"]+)">([^<]*)<\/macro>/).each { macros[it[1]] = it[2] }
        }
    }
    resDir.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def text = f.getText('UTF-8')
        def orig = text
        text = text.replaceAll(/\s*<macro name="[^"]+">[^<]*<\/macro>/, '')
        while (text =~ /@macro\/\w+/) {
            text = text.replaceAll(/@macro\/(\w+)/) { all, name -> macros[name] }
        }
        if (f.parentFile.name.startsWith('values')) {
            text = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            text = text.replaceAll(/<attr name="android:([A-Za-z0-9_]+)"\s*\/>/) { all, name ->
                if (frameworkAttrs.contains(name)) return all
                compatAttrs << name
                "<attr name=\"android_${name}\"/>"
            }
            text = text.replaceAll(/<attr format="[^"]*" name="android:/, '<attr name="android:')
            text = text.replaceAll(/<dimen name="([^"]+)">([0-9.]+%)<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
            // aapt1 refuses an attr listed twice in one declare-styleable
            text = text.replaceAll(/(?s)<declare-styleable .*?<\/declare-styleable>/) { String block ->
                def seen = new HashSet()
                block.replaceAll(/\s*<attr name="([^"]+)"\s*\/>/) { all, name -> seen.add(name) ? all : '' }
            }
            text = text.replaceAll(/(?s)<item name="android:([A-Za-z0-9_]+)">.*?<\/item>/) { all, name ->
                frameworkAttrs.contains(name) ? all : ''
            }
        } else {
            // aapt1 does not see ids that a later @+id in the same file defines
            text = text.replace('"@id/', '"@+id/')
            text = text.replaceAll(/\s+android:([A-Za-z0-9_]+)="[^"]*"/) { all, name ->
                frameworkAttrs.contains(name) ? all : ''
            }
        }
        if (text != orig) f.setText(text, 'UTF-8')
    }
}

def resDirs = []
def packages = new LinkedHashSet(extraPackages)
project.artifacts.findAll { it.type == 'aar' }.each { art ->
    def dest = new File(aarsDir, "${art.groupId}/${art.artifactId}")
    def stamp = new File(dest, '.stamp')
    def key = "${art.file.absolutePath}:${art.file.lastModified()}"
    if (!stamp.exists() || stamp.text != key) {
        dest.deleteDir()
        dest.mkdirs()
        unzip(art.file, dest) { true }
        def res = new File(dest, 'res')
        if (res.directory) fixRes(res)
        stamp.text = key
    }
    def into = art.scope == 'test' ? testClassesDir : classesDir
    def jars = [new File(dest, 'classes.jar')] + (new File(dest, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: [])
    jars.findAll { it.exists() }.each { jar ->
        unzip(jar, into) { n -> n.endsWith('.class') || (n.startsWith('META-INF/') && n.endsWith('.kotlin_module')) }
    }
    if (classesOnly.contains(art.groupId)) return
    def res = new File(dest, 'res')
    if (res.directory) resDirs << res
    def aarManifest = new File(dest, 'AndroidManifest.xml')
    if (aarManifest.exists()) {
        def m = aarManifest.text =~ /package="([^"]+)"/
        if (m.find()) packages << m.group(1)
    }
}
// attrs recorded by fixRes are kept across runs (an unchanged AAR is not rewritten again)
def compatFile = new File(compatRes, 'values/aapt1_compat_attrs.xml')
if (compatFile.exists()) {
    (compatFile.text =~ /name="android_([A-Za-z0-9_]+)"/).each { compatAttrs << it[1] }
}
compatFile.parentFile.mkdirs()
compatFile.text = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
        compatAttrs.collect { "    <attr name=\"android_${it}\" format=\"float\"/>\n" }.join('') + '</resources>\n'

def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', frameworkRes]
if (appRes.directory) cmd += ['-S', appRes]
def assetsDir = new File(base, 'src/main/assets')
if (assetsDir.directory) cmd += ['-A', assetsDir]
resDirs.each { cmd += ['-S', it] }
cmd += ['-S', compatRes, '-J', rDir, '-F', new File(target, 'resources.ap_')]
def appPackage = (manifest.text =~ /package="([^"]+)"/)[0][1]
packages.remove(appPackage)
if (packages) cmd += ['--extra-packages', packages.join(':')]
run(cmd)
project.addCompileSourceRoot(rDir.absolutePath)
project.addCompileSourceRoot(new File(base, "stubs/lib").absolutePath)
project.addTestCompileSourceRoot(new File(base, "stubs/server").absolutePath)

new File(testClassesDir, 'com/android/tools').mkdirs()
new File(testClassesDir, 'com/android/tools/test_config.properties').text =
        "android_merged_manifest=${manifest.absolutePath}\n" +
        "android_resource_apk=${new File(target, 'resources.ap_').absolutePath}\n" +
        "android_custom_package=${appPackage}\n"
def androidAll = project.artifacts.find { it.groupId == 'org.robolectric' && it.artifactId == 'android-all' }
if (androidAll) {
    new File(testClassesDir, 'robolectric-deps.properties').text =
            "org.robolectric\\:android-all\\:${androidAll.version}=${androidAll.file.absolutePath}\n"
}
