// Build step of pom.xml (run as `java build/Aar.java <basedir>`): puts the classes of the AARs that
// Maven copied to target/aar/{main,test} on the class path (target/classes, target/test-classes),
// compiles their resources and the app's with Debian's aapt2, links them into target/resources.ap_
// with the ids of src/main/java/ch/meltevio/R.java, writes the library R classes, and tells
// Robolectric where the manifest and the linked resources are.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Runs as a single-file program with only static members; main sets the shared base and target
 * paths before any step below reads them.
 */
public class Aar {
    /**
     * Set once at the start of main; target is base/target, and every output below is resolved
     * under it.
     */
    static Path base, target;
    /**
     * Passed to aapt2 link with -I so that android: attributes and framework resources resolve
     * against this installed package.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String LSTAR = "0x01010647"; // android.R.attr.lStar on SDK 35

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        Path aapt = target.resolve("aapt");
        Files.createDirectories(aapt);
        // The TreeSet keeps AAR names sorted, so extraction and the overlay order below follow the
        // same order on each run; the set is also used to skip test AARs that main already
        // unpacked.
        Set<String> mainAars = names(target.resolve("aar/main"));
        List<String> packages = new ArrayList<>();
        List<Path> compiled = new ArrayList<>();
        // For each main AAR, classes go into target/classes and resources go into
        // target/aapt/res/<name>, compiled to <name>.zip; packages collects each manifest package
        // for --extra-packages.
        for (String name : mainAars) {
            Path aar = target.resolve("aar/main").resolve(name);
            unpackClasses(aar, target.resolve("classes"));
            Path res = aapt.resolve("res").resolve(name);
            // compile runs only when extractRes wrote at least one res/ file, so an AAR holding
            // only classes adds nothing to the link.
            if (extractRes(aar, res, packages)) compiled.add(compile(res, aapt.resolve(name + ".zip")));
        }
        // Test-only AARs are unpacked into test-classes, and their resources are neither compiled
        // nor linked; a name also listed under main is skipped because its classes already sit in
        // target/classes.
        for (String name : names(target.resolve("aar/test"))) {
            if (!mainAars.contains(name)) unpackClasses(target.resolve("aar/test").resolve(name), target.resolve("test-classes"));
        }
        // The app's resources are added last, so with the -R loop below they become the final
        // overlay and win over library resources of the same name.
        compiled.add(compile(base.resolve("src/main/res"), aapt.resolve("app.zip")));

        Path stableIds = aapt.resolve("stable-ids.txt");
        // Stable ids are taken from the app's checked-in R.java, so resources.ap_ gets the same
        // ids as the constants the app code is compiled against.
        Files.write(stableIds, stableIds(base.resolve("src/main/java/ch/meltevio/R.java")));
        Path gen = target.resolve("generated-sources/r");
        // --non-final-ids makes the generated R fields non-final, and --extra-packages makes aapt2
        // write an R class into gen for each recorded library package.
        List<String> cmd = new ArrayList<>(List.of("aapt2", "link", "--auto-add-overlay", "--non-final-ids",
                "--no-version-vectors", "--min-sdk-version", "21", "--target-sdk-version", "29", "-I", FRAMEWORK,
                "--manifest", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-A", base.resolve("src/main/assets").toString(), "--java", gen.toString(),
                "--stable-ids", stableIds.toString(), "-o", target.resolve("resources.ap_").toString(),
                "--extra-packages", String.join(":", packages)));
        // The first compiled archive is a plain input and each later one is an overlay; for
        // [a.zip, b.zip, app.zip] the tail reads "a.zip -R b.zip -R app.zip".
        for (int i = 0; i < compiled.size(); i++) {
            if (i > 0) cmd.add("-R");
            cmd.add(compiled.get(i).toString());
        }
        // run throws when aapt2 exits non-zero, so a failed link stops the build before any R
        // class is edited or the config is written.
        run(cmd);
        // The app keeps its own R.java; the library R classes get lStar back (see extractRes).
        Files.deleteIfExists(gen.resolve("ch/meltevio/R.java"));
        // Only the library R classes remain in gen; each of them that has a ColorStateListItem
        // array gets lStar patched in.
        try (Stream<Path> files = Files.walk(gen)) {
            // collect reads the whole walk into a list before any file is rewritten.
            for (Path r : files.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList())) {
                addLStar(r);
            }
        }
        // Written under test-classes so the file is on the test class path; the custom package
        // ties the linked resources to the app's ch.meltevio R class.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=ch.meltevio\n");
    }

    /**
     * Returns the sorted .aar file names found directly in dir; a missing directory gives an empty
     * set, so a build without test AARs still runs.
     */
    static Set<String> names(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return new TreeSet<>();
        try (Stream<Path> s = Files.list(dir)) {
            return s.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".aar")).collect(Collectors.toCollection(TreeSet::new));
        }
    }

    /** Unzips classes.jar and libs/*.jar of the AAR into the given class folder. */
    static void unpackClasses(Path aar, Path out) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                // Only classes.jar and the jars under libs/ are read; every other AAR entry is
                // skipped here.
                if (!n.equals("classes.jar") && !(n.startsWith("libs/") && n.endsWith(".jar"))) continue;
                try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                    for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                        String cn = c.getName();
                        // Directories, module-info.class and the META-INF manifest and signature
                        // files (such as META-INF/CERT.RSA) are skipped, so only classes and plain
                        // resources are copied.
                        if (c.isDirectory() || cn.equals("module-info.class") || cn.matches("META-INF/.*\\.(SF|RSA|DSA|MF)")) continue;
                        Path dest = out.resolve(cn).normalize();
                        // The normalized destination must stay inside out; an entry such as
                        // ../x.class would resolve outside it and is dropped.
                        if (!dest.startsWith(out)) continue;
                        Files.createDirectories(dest.getParent());
                        // Copies only the current jar entry. With REPLACE_EXISTING, a class
                        // present in two jars keeps the copy written last, and a rerun overwrites
                        // the output of the earlier build.
                        Files.copy(jar, dest, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    /**
     * Extracts res/ of the AAR and records its package; false when it has no resources. The API 29
     * framework lacks android:lStar, so it is dropped here and put back into the R classes.
     */
    static boolean extractRes(Path aar, Path res, List<String> packages) throws IOException {
        // Becomes true with the first res/ file written, which is what tells the caller to
        // compile.
        boolean any = false;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            ZipEntry manifest = zip.getEntry("AndroidManifest.xml");
            if (manifest != null) {
                String text = new String(zip.getInputStream(manifest).readAllBytes(), StandardCharsets.UTF_8);
                // The package attribute is matched in the manifest as plain text. With no match or
                // no manifest, nothing is added to packages, and that AAR gets no R class of its
                // own from the link.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(text);
                if (m.find()) packages.add(m.group(1));
            }
            for (ZipEntry e : Collections.list(zip.entries())) {
                if (e.isDirectory() || !e.getName().startsWith("res/")) continue;
                // substring(4) strips "res/", so res/values/values.xml lands at
                // <res>/values/values.xml.
                Path dest = res.resolve(e.getName().substring(4)).normalize();
                Files.createDirectories(dest.getParent());
                byte[] data = zip.getInputStream(e).readAllBytes();
                // Only .xml files are rewritten; binary files such as PNGs are copied byte for
                // byte.
                if (e.getName().endsWith(".xml")) {
                    String xml = new String(data, StandardCharsets.UTF_8);
                    // The first pattern drops a declared <attr name="android:lStar"/>, and the
                    // second drops lStar attributes, so <item android:color="@color/x"
                    // android:lStar="50"/> keeps only its color.
                    xml = xml.replaceAll("<attr name=\"android:lStar\"\\s*/>", "").replaceAll("android:lStar=\"[^\"]*\"", "");
                    data = xml.getBytes(StandardCharsets.UTF_8);
                }
                Files.write(dest, data);
                any = true;
            }
        }
        return any;
    }

    static Path compile(Path res, Path out) throws Exception {
        // aapt2 compile --dir turns the whole directory into one zip of compiled files; the method
        // returns out so the caller can append it to the link inputs.
        run(List.of("aapt2", "compile", "--dir", res.toString(), "-o", out.toString()));
        return out;
    }

    /** Lines `ch.meltevio:type/name = 0x...` from R.java; style names carry dots for underscores. */
    static List<String> stableIds(Path rJava) throws IOException {
        List<String> lines = new ArrayList<>();
        // Holds the name of the nested class being read; lines before the first nested class leave
        // it null and add nothing.
        String type = null;
        for (String line : Files.readAllLines(rJava)) {
            Matcher c = Pattern.compile("class (\\w+) \\{").matcher(line);
            // The outer "class R {" matches but is ignored, so only nested classes such as "class
            // string {" set the type for the fields that follow.
            if (c.find() && !c.group(1).equals("R")) type = c.group(1);
            // Only int fields with a decimal value match; int[] styleable arrays and hex literals
            // do not.
            Matcher f = Pattern.compile("int (\\w+) = (\\d+);").matcher(line);
            if (type != null && f.find()) {
                // aapt2 names styles with dots while R fields use underscores, so Theme_App
                // becomes style/Theme.App.
                String name = type.equals("style") ? f.group(1).replace('_', '.') : f.group(1);
                // For example, "int app_name = 2131099648;" inside class string yields
                // "ch.meltevio:string/app_name = 0x7f060000".
                lines.add("ch.meltevio:" + type + "/" + name + " = 0x" + Integer.toHexString(Integer.parseInt(f.group(2))));
            }
        }
        return lines;
    }

    /** Puts android:lStar back into styleable ColorStateListItem of a generated R class. */
    static void addLStar(Path r) throws IOException {
        String src = Files.readString(r);
        // Captures the opening "int[] ColorStateListItem = {", the comma-separated ids and the
        // closing brace of the first such array.
        Matcher m = Pattern.compile("(int\\[\\] ColorStateListItem\\s*=\\s*\\{)([^}]*)(\\})").matcher(src);
        // Leaves the file unchanged when it has no such array or the array already lists lStar, so
        // a second run adds nothing.
        if (!m.find() || m.group(2).contains(LSTAR)) return;
        List<String> ids = Arrays.stream(m.group(2).split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
        // Styleable arrays are sorted by attribute id, so lStar goes in before the first larger
        // id. In {0x010101a5, 0x0101031f, 0x7f030030}, at ends at 2 because only the last id
        // exceeds LSTAR.
        int at = 0;
        while (at < ids.size() && Long.decode(ids.get(at)) < Long.decode(LSTAR)) at++;
        ids.add(at, LSTAR);
        final int index = at;
        // Rebuilds the array text as "{ a, b, c }" with lStar inserted.
        src = src.substring(0, m.start()) + m.group(1) + " " + String.join(", ", ids) + " " + m.group(3) + src.substring(m.end());
        // Each ColorStateListItem_ index field at or past the insert point moves up by one; with
        // lStar at 2, the field holding 2 becomes 3 while 0 and 1 stay.
        Matcher idx = Pattern.compile("(int ColorStateListItem_\\w+\\s*=\\s*)(\\d+);").matcher(src);
        StringBuilder sb = new StringBuilder();
        while (idx.find()) {
            int v = Integer.parseInt(idx.group(2));
            idx.appendReplacement(sb, idx.group(1) + (v >= index ? v + 1 : v) + ";");
        }
        idx.appendTail(sb);
        // The new index field is written right after ColorStateListItem_android_color. When that
        // field is absent, replaceFirst changes nothing and no lStar index field appears.
        src = sb.toString().replaceFirst("(public static (?:final )?int ColorStateListItem_android_color\\s*=\\s*\\d+;)",
                "$1\n    public static int ColorStateListItem_android_lStar=" + index + ";");
        Files.writeString(r, src);
    }

    static void run(List<String> cmd) throws Exception {
        // inheritIO sends aapt2's output to the build console, and waitFor blocks until the
        // process exits.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // The message names only the tool and subcommand, for example "failed: aapt2 link".
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 2)));
    }
}
