// Android part of the Maven build (generate-sources), run by gmavenplus:
// 1. mirrors src/main/java less excluded-sources.txt into target/app-sources (symbolic links;
//    a line "!path" keeps that file of an excluded folder);
// 2. walks the AndroidX POMs as Gradle does (highest version wins, "[x]" is x, a POM's
//    dependencyManagement constrains, a multiplatform root leads to its -android/-jvm module),
//    unpacks each AAR and adds its classes.jar and libs/*.jar to the project's artifacts;
// 3. merges the AARs' manifests into the app's, links the app's and the AARs' res with Debian's
//    aapt against Debian's framework-res.apk, writes R for the app and for each AAR package;
// 4. writes com/android/tools/test_config.properties for Robolectric;
// 5. makes the stand-in server's self-signed certificate (stubs/StubServer.kt), which the tests
//    trust (surefire's javax.net.ssl.trustStore).
import groovy.xml.XmlSlurper
import groovy.xml.XmlUtil
import java.nio.file.Files
import java.nio.file.Path
import java.util.zip.ZipFile
import org.apache.maven.artifact.versioning.ComparableVersion
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.resolution.ArtifactRequest

def base = project.basedir
def target = new File(project.build.directory)
def java = new File(base, 'src/main/java')

// 1. The build's sources.
def excluded = new File(base, 'excluded-sources.txt').readLines()
        .collect { it.replaceAll(/#.*/, '').trim() }.findAll { it }
def sources = new File(target, 'app-sources')
if (sources.exists()) sources.deleteDir()
java.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = java.toPath().relativize(f.toPath()).toString()
    def matches = { String entry -> rel == entry || (entry.endsWith('/') && rel.startsWith(entry)) }
    // "!path" keeps a file of an excluded folder in the build.
    if (excluded.any { !it.startsWith('!') && matches(it) } && !excluded.any { it.startsWith('!') && matches(it.substring(1)) }) return
    def link = new File(sources, rel)
    link.parentFile.mkdirs()
    Files.createSymbolicLink(link.toPath(), f.toPath())
}

// 2. The AARs.
def system = session.container.lookup(RepositorySystem)
def repos = project.remoteProjectRepositories
def fetch = { String g, String a, String v, String ext ->
    def request = new ArtifactRequest(new org.eclipse.aether.artifact.DefaultArtifact(g, a, '', ext, v), repos, null)
    system.resolveArtifact(session.repositorySession, request).artifact.file
}
def newer = { String x, String y -> x == null ? y : y == null ? x : new ComparableVersion(x) >= new ComparableVersion(y) ? x : y }
def poms = [:]
def pom = { String g, String a, String v ->
    poms.computeIfAbsent("$g:$a:$v".toString()) { new XmlSlurper().parse(fetch(g, a, v, 'pom')) }
}
// What Maven put on the class path itself (an AAR it resolved is not on it).
def own = project.artifacts.findAll { it.type != 'aar' }.collect { "$it.groupId:$it.artifactId".toString() } as Set
def skipped = { String g -> g == 'org.jetbrains.kotlin' }

// Walks from the tops to a fixpoint: returns ga -> version of every module reached.
def walk = { List tops ->
    def chosen = [:], constraints = [:]
    while (true) {
        def reached = [:] as LinkedHashMap
        def queue = new ArrayDeque(tops)
        boolean changed = false
        while (queue) {
            def (g, a, v) = queue.poll()
            def ga = "$g:$a".toString()
            def version = newer(newer(v, chosen[ga]), constraints[ga])
            if (chosen[ga] != version) { chosen[ga] = version; changed = true }
            if (reached[ga] == version) continue
            reached[ga] = version
            def p = pom(g, a, version)
            p.dependencyManagement.dependencies.dependency.each { d ->
                def dv = d.version.text().replaceAll(/[\[\]]/, '')
                if (dv && !dv.contains('$')) {
                    def dga = "${d.groupId.text()}:${d.artifactId.text()}".toString()
                    def c = newer(constraints[dga], dv)
                    if (c != constraints[dga]) { constraints[dga] = c; changed = true }
                }
            }
            p.dependencies.dependency.each { d ->
                def scope = d.scope.text() ?: 'compile'
                def dv = d.version.text().replaceAll(/[\[\]]/, '')
                def dg = d.groupId.text()
                if (!(scope in ['compile', 'runtime']) || d.optional.text() == 'true' || skipped(dg)) return
                if (own.contains("$dg:${d.artifactId.text()}".toString())) return
                if (!dv || dv.contains('$')) { log.warn("no version for $dg:${d.artifactId.text()} in $ga"); return }
                queue << [dg, d.artifactId.text(), dv]
            }
        }
        if (!changed) return reached
    }
}
def tops = { boolean test ->
    project.dependencies.findAll { it.type == 'aar' && (test || it.scope != 'test') }
            .collect { [it.groupId, it.artifactId, it.version] }
}
def main = walk(tops(false))
def all = walk(tops(true))
main.each { ga, v -> all[ga] = newer(all[ga], v) }

def aars = new File(target, 'aars')
def libraries = []   // [dir, package] of each unpacked AAR
def added = []
def handler = new org.apache.maven.artifact.handler.DefaultArtifactHandler('jar')
handler.addedToClasspath = true
def addJar = { String g, String a, String v, String classifier, File file, String scope ->
    def artifact = new org.apache.maven.artifact.DefaultArtifact(g, a, v, scope, 'jar', classifier, handler)
    artifact.file = file
    added << artifact
}
all.each { String ga, String v ->
    def (g, a) = ga.split(':')
    def p = pom(g, a, v)
    def scope = main.containsKey(ga) ? 'compile' : 'test'
    // A multiplatform root: its own file holds only metadata.
    if (p.dependencies.dependency.any { it.groupId.text() == g && it.artifactId.text() in ["$a-android", "$a-jvm"] }) return
    if (p.packaging.text() == 'aar') {
        def dir = new File(aars, "$g-$a-$v")
        if (!dir.exists()) {
            def zip = new ZipFile(fetch(g, a, v, 'aar'))
            zip.entries().each { e ->
                if (e.directory) return
                def out = new File(dir, e.name)
                out.parentFile.mkdirs()
                out.bytes = zip.getInputStream(e).bytes
            }
            zip.close()
        }
        if (new File(dir, 'classes.jar').exists()) addJar(g, a, v, null, new File(dir, 'classes.jar'), scope)
        new File(dir, 'libs').listFiles()?.each { addJar(g, a, v, it.name - '.jar', it, scope) }
        def manifest = new XmlSlurper().parse(new File(dir, 'AndroidManifest.xml'))
        libraries << [dir, manifest.@package.text(), scope]
    } else if (p.packaging.text() in ['', 'jar', 'bundle']) {
        addJar(g, a, v, null, fetch(g, a, v, 'jar'), scope)
    }
}
// Each later mojo filters the resolved set by its scopes, so the jars go into that set.
project.resolvedArtifacts = new LinkedHashSet(project.artifacts + added)

// 3. Manifest and resources. Android 10's framework lacks what newer resources reach for: the
// folders qualified above v29 are left out, and so are the attributes it doesn't know.
def android = new File(target, 'android')
android.mkdirs()
def newAttributes = ~/android:(lStar|windowSplashScreen\w*|enableOnBackInvokedCallback)/
def resDirs = [new File(base, 'src/main/res')]
libraries.each { dir, pkg, scope ->
    def res = new File(dir, 'res')
    if (!res.exists()) return
    def fixed = new File(dir, 'res-aapt')
    if (!fixed.exists()) {
        res.eachDir { folder ->
            def level = (folder.name =~ /-v(\d+)$/)
            if (level.find() && level.group(1).toInteger() > 29) return
            folder.eachFile { f ->
                def out = new File(fixed, "$folder.name/$f.name")
                out.parentFile.mkdirs()
                if (f.name.endsWith('.xml')) {
                    def text = f.getText('UTF-8')
                            .replaceAll(/<id name=("[^"]*")\s*\/>/, '<item type="id" name=$1/>')
                            .readLines().findAll { !(it =~ newAttributes) }.join('\n')
                    out.setText(text, 'UTF-8')
                } else {
                    out.bytes = f.bytes
                }
            }
        }
    }
    resDirs << fixed
}

def appManifest = new XmlSlurper(false, false).parse(new File(base, 'src/main/AndroidManifest.xml'))
def appPackage = appManifest.@package.text()
def merged = new File(base, 'src/main/AndroidManifest.xml').getText('UTF-8')
def extra = new StringBuilder()
libraries.findAll { it[2] == 'compile' || it[2] == 'test' }.each { dir, pkg, scope ->
    def text = new File(dir, 'AndroidManifest.xml').getText('UTF-8').replace('${applicationId}', appPackage)
    def application = (text =~ /(?s)<application[^>]*?(?:\/>|>(.*?)<\/application>)/)
    if (application.find() && application.group(1)) extra << application.group(1) << '\n'
}
merged = merged.replaceFirst(/(?s)<\/application>/, java.util.regex.Matcher.quoteReplacement(extra.toString() + '</application>'))
        .replaceAll(/\s+tools:\w+="[^"]*"/, '')
def mergedFile = new File(android, 'AndroidManifest.xml')
mergedFile.setText(merged, 'UTF-8')

def generated = new File(project.properties['app.generated'])
if (generated.exists()) generated.deleteDir()
generated.mkdirs()
def apk = new File(android, 'resources.ap_')
def command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', mergedFile.path, '-I', '/usr/share/android-framework-res/framework-res.apk',
               '-J', generated.path, '-F', apk.path, '--output-text-symbols', android.path]
resDirs.each { command += ['-S', it.path] }
def process = command.execute()
def errors = new StringBuilder()
process.consumeProcessErrorStream(errors)
process.inputStream.text
if (process.waitFor() != 0) throw new IllegalStateException("aapt failed:\n$errors")

// R of each AAR package: the names of its R.txt with the values of the linked table.
def linked = [:]
new File(android, 'R.txt').eachLine { line ->
    def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
    if (m.find()) linked["${m.group(2)}/${m.group(3)}".toString()] = [m.group(1), m.group(4)]
}
libraries.collect { it[1] }.unique().findAll { it && it != appPackage }.each { pkg ->
    def types = [:].withDefault { [] }
    libraries.findAll { it[1] == pkg }.each { dir, p, scope ->
        def rtxt = new File(dir, 'R.txt')
        if (!rtxt.exists()) return
        rtxt.eachLine { line ->
            def m = line =~ /^int(?:\[\])? (\w+) (\w+) /
            if (!m.find()) return
            def key = "${m.group(1)}/${m.group(2)}".toString()
            if (linked[key] && !types[m.group(1)].contains(m.group(2))) types[m.group(1)] << m.group(2)
        }
    }
    def out = new StringBuilder("package $pkg;\n\npublic final class R {\n")
    types.each { type, names ->
        out << "  public static final class $type {\n"
        names.each { name ->
            def (kind, value) = linked["$type/$name".toString()]
            out << "    public static final $kind $name = $value;\n"
        }
        out << "  }\n"
    }
    out << "}\n"
    def file = new File(generated, pkg.replace('.', '/') + '/R.java')
    file.parentFile.mkdirs()
    file.setText(out.toString(), 'UTF-8')
}

// 4. Robolectric's view of the app.
def testConfig = new File(target, 'test-classes/com/android/tools/test_config.properties')
testConfig.parentFile.mkdirs()
testConfig.text = """android_merged_manifest=${mergedFile.path}
android_resource_apk=${apk.path}
android_custom_package=$appPackage
"""

// 5. The stand-in server's certificate, in place before the first TLS client of a test JVM.
def p12 = new File(target, 'stub-server.p12')
if (!p12.exists()) {
    def keytool = new File(System.getProperty('java.home'), 'bin/keytool').path
    def made = [keytool, '-genkeypair', '-keyalg', 'EC', '-groupname', 'secp256r1', '-alias', 'stub',
                '-dname', 'CN=app.server.example', '-validity', '3650',
                '-ext', 'SAN=dns:app.server.example,dns:compte.service.example',
                '-keystore', p12.path, '-storetype', 'PKCS12', '-storepass', 'stubstub'].execute().waitFor()
    if (made != 0) throw new IllegalStateException("keytool failed ($made)")
}
