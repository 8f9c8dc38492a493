/*
 * Main reads key=value arguments, unpacks each AAR from the two lists under target/aar, and copies
 * the classes of the jars into the main or test class directory. A stamp file holding both lists
 * lets a rerun skip unpacking when the lists are unchanged. The id declarations, the aapt run and
 * the properties file are redone on every run. Library resources are rewritten in place right
 * after unpacking. They are then scanned, together with the app's res/, for referenced ids, and
 * the generated values file joins the aapt call that writes R sources and resources.ap_.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build helper run by Maven (exec-maven-plugin) before compiling.
 * Unpacks the AARs that Maven resolved (lists written by dependency:build-classpath), puts their classes on
 * the class path (target/classes, target/test-classes), runs Debian's aapt once over the app's and the
 * libraries' res/ to make R for every package and the resource apk, and writes the config Robolectric reads.
 */
public class AarPrep {
    /**
     * Absolute target directory, set once at the start of main; the helper methods take their
     * paths as arguments instead.
     */
    static Path target;

    public static void main(String[] args) throws Exception {
        Map<String, String> opts = new HashMap<>();
        // Each argument is split at its first '=', so "target=a=b" gives key target and value
        // "a=b"; an argument without '=' makes substring throw, and a key given twice keeps its
        // last value.
        for (String a : args) opts.put(a.substring(0, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
        target = Paths.get(opts.get("target")).toAbsolutePath();
        // The directory holding target, where src/main/res, the manifest and the assets are looked
        // up.
        Path base = target.getParent();
        String framework = opts.get("framework");

        List<Path> mainAars = readList(target.resolve("aars-main.txt"));
        List<Path> testAars = readList(target.resolve("aars-test.txt"));
        Path aarDir = target.resolve("aar");
        // The stamp is the two lists' toString forms, so any added, removed or reordered AAR
        // changes it and forces a full re-unpack.
        String stampText = mainAars + "\n" + testAars;
        Path stamp = aarDir.resolve("stamp.txt");
        List<Path> unpacked = new ArrayList<>();
        // Computed before the stamp check because the id scan, the package list and the aapt
        // options below need these directories even when unpacking is skipped. The index prefix
        // keeps same-named archives apart and keeps their order: entry 3, lib.aar, becomes 03-lib.
        for (int i = 0; i < mainAars.size(); i++) {
            unpacked.add(aarDir.resolve("main").resolve(String.format("%02d-%s", i, stripExt(mainAars.get(i)))));
        }
        if (!Files.exists(stamp) || !Files.readString(stamp).equals(stampText)) {
            // Removes earlier unpacks and the generated extra-res; classes already copied into the
            // class directories are not removed here.
            deleteTree(aarDir);
            for (int i = 0; i < mainAars.size(); i++) {
                unzip(mainAars.get(i), unpacked.get(i));
                extractJars(unpacked.get(i), target.resolve("classes"));
            }
            // Test AARs only add classes; their res/ is neither rewritten nor passed to aapt.
            for (int i = 0; i < testAars.size(); i++) {
                Path dir = aarDir.resolve("test").resolve(String.format("%02d-%s", i, stripExt(testAars.get(i))));
                unzip(testAars.get(i), dir);
                extractJars(dir, target.resolve("test-classes"));
            }
            // Runs only on freshly unpacked trees, so each library file is rewritten once per
            // stamp change.
            for (Path dir : unpacked) rewriteRes(dir.resolve("res"));
            // With both lists empty nothing has created aarDir yet, and the stamp write needs it.
            Files.createDirectories(aarDir);
            // Written last: a run that fails midway leaves no stamp, since deleteTree removed it,
            // so the next run unpacks again.
            Files.writeString(stamp, stampText);
        }

        // every "@id/x" referenced anywhere is declared, since aapt v1 wants the id declared before use
        TreeSet<String> ids = new TreeSet<>();
        // The app's res comes first, then each main AAR's existing res in index order; the same
        // list feeds the -S options.
        List<Path> resDirs = new ArrayList<>();
        resDirs.add(base.resolve("src/main/res"));
        for (Path dir : unpacked) if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
        // Only quoted references such as "@id/name" match, not "@+id/name" definitions; the
        // TreeSet removes duplicates and sorts, so the generated file is the same between runs
        // with the same input.
        Pattern idRef = Pattern.compile("\"@id/([A-Za-z0-9_.]+)\"");
        for (Path res : resDirs) {
            try (Stream<Path> files = Files.walk(res)) {
                // Casting the stream's iterator method to Iterable allows a for-each loop, in
                // which readString's IOException can propagate as a lambda could not.
                for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                    Matcher m = idRef.matcher(Files.readString(f, StandardCharsets.UTF_8));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        }
        // Kept under aarDir but rewritten on every run, so the id list always matches the current
        // resources.
        Path extraValues = aarDir.resolve("extra-res/values");
        Files.createDirectories(extraValues);
        StringBuilder idsXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Each id becomes one item element of type id.
        for (String id : ids) idsXml.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(extraValues.resolve("aapt1_ids.xml"), idsXml.append("</resources>\n").toString());

        // package names of the libraries, for --extra-packages
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        String appPackage = packageOf(manifest);
        TreeSet<String> packages = new TreeSet<>();
        for (Path dir : unpacked) {
            Path m = dir.resolve("AndroidManifest.xml");
            if (Files.exists(m)) packages.add(packageOf(m));
        }
        // The app's package is dropped because aapt already writes its R from the -M manifest; the
        // set also lists a package shared by several libraries only once.
        packages.remove(appPackage);

        Path rOut = target.resolve("generated-sources/aapt/r");
        // Cleared first so R classes of libraries no longer present do not remain among the
        // generated sources.
        deleteTree(rOut);
        Files.createDirectories(rOut);
        // -f overwrites existing output, -m places R.java in package directories under -J,
        // --auto-add-overlay lets later -S directories add resources the earlier ones lack, and -I
        // adds the framework jar named by the argument.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework));
        for (Path res : resDirs) { cmd.add("-S"); cmd.add(res.toString()); }
        cmd.add("-S"); cmd.add(aarDir.resolve("extra-res").toString());
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // Packages are colon-joined, so a.b and c.d give "a.b:c.d"; -F names the compiled resource
        // package written into target.
        cmd.addAll(List.of("-J", rOut.toString(), "--extra-packages", String.join(":", packages),
                "-F", target.resolve("resources.ap_").toString()));
        // inheritIO sends aapt's messages to the build log; waitFor blocks until exit, and a
        // non-zero code stops main before the properties file is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Robolectric looks this path up on the test class path; writing it under test-classes
        // puts it there directly.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Values are absolute paths; the assets line appears only when src/main/assets exists,
        // matching the -A option.
        String props = "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + appPackage + "\n"
                + (Files.isDirectory(assets) ? "android_merged_assets=" + assets + "\n" : "");
        Files.writeString(config, props);
    }

    /**
     * Splits one class-path style line, such as "a.aar:b.aar" on Unix, into paths and drops blank
     * pieces; a missing file gives an empty list.
     */
    static List<Path> readList(Path f) throws IOException {
        List<Path> list = new ArrayList<>();
        if (!Files.exists(f)) return list;
        for (String s : Files.readString(f).trim().split(java.io.File.pathSeparator)) {
            if (!s.isBlank()) list.add(Paths.get(s.trim()));
        }
        return list;
    }

    /**
     * Cuts at the last dot, so lib.aar gives lib; the name must contain a dot, otherwise
     * substring(0, -1) throws.
     */
    static String stripExt(Path p) {
        String n = p.getFileName().toString();
        return n.substring(0, n.lastIndexOf('.'));
    }

    /**
     * Matches raw text rather than parsing XML: the first package="..." anywhere in the file wins,
     * and a file with none throws.
     */
    static String packageOf(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    /**
     * Entries are resolved and normalized against dir, and any that would land outside it, such as
     * ../x, are skipped. Files.copy reads only up to the end of the current entry, so the loop
     * goes on with the next one.
     */
    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Extracts classes.jar and libs/*.jar of an unpacked AAR into a class directory. */
    static void extractJars(Path aar, Path classes) throws IOException {
        // classes.jar first, then the libs jars in Files.list order, which is unspecified; a later
        // jar replaces same-named files of an earlier one.
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aar.resolve("classes.jar"))) jars.add(aar.resolve("classes.jar"));
        if (Files.isDirectory(aar.resolve("libs"))) {
            try (Stream<Path> libs = Files.list(aar.resolve("libs"))) {
                libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
                ZipEntry e;
                while ((e = in.getNextEntry()) != null) {
                    String n = e.getName();
                    // Directory entries, module descriptors, the jar manifest and signature files
                    // are skipped, since these describe one jar, not the merged directory.
                    if (e.isDirectory() || n.endsWith("module-info.class") || n.equals("META-INF/MANIFEST.MF")
                            || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
                    Path out = classes.resolve(n).normalize();
                    if (!out.startsWith(classes)) continue;
                    Files.createDirectories(out.getParent());
                    // newOutputStream truncates an existing file, so a rerun or a later jar
                    // replaces it.
                    try (OutputStream os = Files.newOutputStream(out)) { in.transferTo(os); }
                }
            }
        }
    }

    /** Rewrites the aapt2-only syntax of the unpacked library resources into what aapt v1 reads. */
    static void rewriteRes(Path res) throws IOException {
        // An AAR without res/ is left as it is.
        if (!Files.isDirectory(res)) return;
        try (Stream<Path> files = Files.walk(res)) {
            // Only .xml files directly inside values* directories, such as values or values-v21,
            // are rewritten.
            for (Path f : (Iterable<Path>) files.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml"))::iterator) {
                String s = Files.readString(f, StandardCharsets.UTF_8);
                // Three rewrites: each id element becomes an item element of type id, and a format
                // attribute is removed from attr elements whose name is an android: attribute,
                // whether format comes after or before name. An attr named android:textSize with
                // format dimension keeps only its name.
                String r = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("(<attr)\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "$1 $2");
                // Files are written only when a rewrite changed something.
                if (!r.equals(s)) Files.writeString(f, r, StandardCharsets.UTF_8);
            }
        }
    }

    /**
     * Deletes dir and everything below it; a missing dir is not an error.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> walk = Files.walk(dir)) {
            // Reverse path order puts a/b/c before a/b before a, so each directory is already
            // empty when deleted.
            for (Path p : (Iterable<Path>) walk.sorted((a, b) -> b.compareTo(a))::iterator) Files.delete(p);
        }
    }
}
