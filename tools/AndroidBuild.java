// Build step run by the pom in generate-sources: puts AAR classes on the class path, links resources with
// Debian's aapt into target/android/resources.ap_, writes the app's and each library's R.java and
// Robolectric's test_config.properties. Reads the AAR lists written by maven-dependency-plugin.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidBuild {
    /**
     * T is the absolute target folder; A, under it, holds the AAR lists, unpacked AAR resources,
     * the generated ids.xml, and aapt's resources.ap_ and R.txt.
     */
    static final Path T = Path.of("target").toAbsolutePath(), A = T.resolve("android");
    static final String APP = "com.selriren.android";

    /**
     * The steps depend on their order: resources and ids are gathered first, aapt links them, and
     * only then can library R classes take values from aapt's R.txt.
     */
    public static void main(String[] a) throws Exception {
        List<String> res = new ArrayList<>(List.of("src/main/res"));
        Map<String, Set<String>> libR = new TreeMap<>();
        Set<String> ids = new TreeSet<>();
        Pattern idRef = Pattern.compile("@\\+?id/(\\w+)"), pkg = Pattern.compile("package=\"([\\w.]+)\"");
        int n = 0;
        for (String aar : aars("main-aars.txt")) {
            // Each main AAR gets its own numbered folder, aar/0, aar/1 and so on, so same-named
            // resource files of different libraries don't overwrite each other.
            Path dir = A.resolve("aar/" + n++);
            try (ZipFile z = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String name = e.getName();
                    if (e.isDirectory()) continue;
                    if (name.equals("classes.jar") || name.startsWith("libs/") && name.endsWith(".jar"))
                        unjar(z.getInputStream(e), T.resolve("classes"));
                    else if (name.startsWith("res/")) {
                        byte[] b = z.getInputStream(e).readAllBytes();
                        if (name.endsWith(".xml")) {
                            // Rewrites library value XML before aapt reads it: <id name="x">
                            // becomes <item type="id" name="x">, and format is dropped from
                            // android: attr references whether it comes before or after the name.
                            String s = new String(b, "UTF-8").replace("<id name=", "<item type=\"id\" name=")
                                .replace("</id>", "</item>")
                                .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                                .replaceAll("(<attr name=\"android:\\w+\") format=\"[^\"]*\"", "$1");
                            for (Matcher m = idRef.matcher(s); m.find(); ) ids.add(m.group(1));
                            b = s.getBytes("UTF-8");
                        }
                        write(dir.resolve(name), b);
                    }
                }
                ZipEntry r = z.getEntry("R.txt"), m = z.getEntry("AndroidManifest.xml");
                // A library gets an R class only if its AAR has both R.txt and a manifest, because
                // the manifest's package names that class.
                if (r != null && m != null) {
                    Matcher pm = pkg.matcher(new String(z.getInputStream(m).readAllBytes(), "UTF-8"));
                    pm.find();
                    String lines = new String(z.getInputStream(r).readAllBytes(), "UTF-8").trim();
                    // An empty R.txt or the app's own package adds nothing; AARs sharing a package
                    // merge into one set, where repeated lines count once.
                    if (!lines.isEmpty() && !pm.group(1).equals(APP))
                        libR.computeIfAbsent(pm.group(1), k -> new LinkedHashSet<>()).addAll(List.of(lines.split("\n")));
                }
            }
            if (Files.isDirectory(dir.resolve("res"))) res.add(dir.resolve("res").toString());
        }
        // Test AARs only add classes to test-classes; their resources are not linked.
        for (String aar : aars("test-aars.txt"))
            try (ZipFile z = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(z.entries()))
                    if (e.getName().equals("classes.jar") || e.getName().matches("libs/.*\\.jar"))
                        unjar(z.getInputStream(e), T.resolve("test-classes"));
            }
        // ids used before their @+id declaration (library XML and the app's)
        try (var w = Files.walk(Path.of("src/main/res"))) {
            for (Path p : (Iterable<Path>) w.filter(f -> f.toString().endsWith(".xml"))::iterator)
                for (Matcher m = idRef.matcher(Files.readString(p)); m.find(); ) ids.add(m.group(1));
        }
        StringBuilder sb = new StringBuilder("<resources>\n");
        // The TreeSet keeps ids from library and app XML unique and sorted, so ids.xml declares
        // each one once.
        for (String id : ids) sb.append("<item type=\"id\" name=\"").append(id).append("\"/>\n");
        write(A.resolve("ids/values/ids.xml"), (sb + "</resources>\n").getBytes("UTF-8"));
        res.add(A.resolve("ids").toString());

        Path gen = T.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // -m puts R.java in package folders under -J, --auto-add-overlay lets later -S folders add
        // resources, and --output-text-symbols writes R.txt into A.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
            "--no-version-vectors", "-M", "src/main/AndroidManifest.xml", "-I",
            "/usr/share/android-framework-res/framework-res.apk", "-J", gen.toString(),
            "-F", A.resolve("resources.ap_").toString(), "--output-text-symbols", A.toString()));
        // src/main/res is the first -S folder, so aapt prefers the app's resources over a
        // library's of the same name.
        for (String r : res) { cmd.add("-S"); cmd.add(r); }
        // A failed link stops the build before R.txt is read.
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new RuntimeException("aapt failed");

        // library R classes: the library's R.txt names, the app's final values
        Map<String, String> val = new HashMap<>();
        // Each R.txt line reads type, class, name, value, as in "int id title 0x7f0a0001"; the
        // value is keyed by class and name, here "id title".
        for (String l : Files.readAllLines(A.resolve("R.txt"))) {
            String[] p = l.split(" ", 4);
            if (p.length == 4) val.put(p[1] + " " + p[2], p[3]);
        }
        for (var e : libR.entrySet()) {
            Map<String, StringBuilder> cls = new TreeMap<>();
            for (String l : e.getValue()) {
                // Library entries keep their type and name but take the app's linked value; a
                // styleable value "{ 0x7f040001, 0x7f040002 }" becomes "new int[]{ 0x7f040001,
                // 0x7f040002 }".
                String[] p = l.trim().split(" ", 4);
                String v = val.get(p[1] + " " + p[2]);
                if (v == null) v = p[3]; // stale entry of the library's R.txt
                cls.computeIfAbsent(p[1], k -> new StringBuilder()).append("public static final ").append(p[0])
                   .append(' ').append(p[2]).append('=').append(p[0].equals("int[]") ? "new int[]" + v : v).append(";\n");
            }
            StringBuilder j = new StringBuilder("package " + e.getKey() + ";\npublic final class R {\n");
            cls.forEach((k, b) -> j.append("public static final class ").append(k).append(" {\n").append(b).append("}\n"));
            write(gen.resolve(e.getKey().replace('.', '/') + "/R.java"), (j + "}\n").getBytes("UTF-8"));
        }
        // Robolectric reads this file from the test class path to find the manifest, linked
        // resources, R package and assets.
        String cfg = "android_merged_manifest=" + Path.of("src/main/AndroidManifest.xml").toAbsolutePath()
            + "\nandroid_resource_apk=" + A.resolve("resources.ap_") + "\nandroid_custom_package=" + APP
            + "\nandroid_merged_assets=" + Path.of("src/main/assets").toAbsolutePath() + "\n";
        write(T.resolve("test-classes/com/android/tools/test_config.properties"), cfg.getBytes("UTF-8"));
        System.out.println("AndroidBuild: " + n + " AARs, " + libR.size() + " library R classes: " + libR.keySet());
    }

    static List<String> aars(String f) throws IOException {
        // The list file holds AAR paths joined by the platform's path separator; an empty file
        // gives no AARs.
        String s = Files.readString(A.resolve(f)).trim();
        return s.isEmpty() ? List.of() : List.of(s.split(File.pathSeparator));
    }

    static void unjar(InputStream in, Path to) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String n = e.getName();
            // Module descriptors, multi-release copies and the jar manifest are skipped; a later
            // jar's class overwrites an earlier one with the same name.
            if (!e.isDirectory() && !n.endsWith("module-info.class") && !n.startsWith("META-INF/versions/")
                && !n.equals("META-INF/MANIFEST.MF")) write(to.resolve(n), z.readAllBytes());
        }
    }

    static void write(Path p, byte[] b) throws IOException {
        Files.createDirectories(p.getParent());
        Files.write(p, b);
    }
}
