/*
 * Reads two path lists written earlier in the build and unpacks classes from each AAR; for runtime
 * AARs it also copies their resources and collects their manifest package names. It then builds
 * one aapt command from the app's own manifest, assets and res plus each AAR's res folder. The
 * aapt run must come after all unpacking, since it takes the copied res folders and the gathered
 * package names as arguments. A failing aapt stops the build with the full command in the message.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven in generate-sources (java tools/PrepareAndroid.java BASEDIR FRAMEWORK_RES):
 * unpacks the class files of each AAR that target/aars-runtime.txt and target/aars-test.txt name
 * into target/classes (test-only AARs into target/test-classes), then runs aapt to make R for the
 * app and every AAR package, and the resource apk target/resources.ap_.
 */
public class PrepareAndroid {

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = base.resolve("target");
        Set<String> runtime = readList(target.resolve("aars-runtime.txt"));
        Set<String> test = readList(target.resolve("aars-test.txt"));
        // An AAR on both lists is handled once, as runtime, so its classes go only to
        // target/classes.
        test.removeAll(runtime);

        // -f overwrites old output, -m makes package folders under the -J directory, and
        // --auto-add-overlay lets each AAR res folder add resources the app's res lacks instead of
        // failing; args[1] is the framework resource set that -I compiles against.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[1],
                "-J", target.resolve("generated-sources/aapt").toString(),
                "-F", target.resolve("resources.ap_").toString(),
                "-A", base.resolve("src/main/assets").toString(),
                "-S", base.resolve("src/main/res").toString()));
        List<String> packages = new ArrayList<>();
        for (String aar : runtime) {
            Path res = unpack(aar, target.resolve("classes"), target.resolve("aar"), packages);
            if (res != null) {
                command.add("-S");
                command.add(res.toString());
            }
        }
        // A null resRoot and null packages make unpack copy only classes, so test-only AARs add no
        // resources and no R class.
        for (String aar : test) {
            unpack(aar, target.resolve("test-classes"), null, null);
        }
        // aapt takes the extra packages as one colon-joined value and writes an R class for each
        // of them with the same ids.
        if (!packages.isEmpty()) {
            command.add("--extra-packages");
            command.add(String.join(":", packages));
        }
        Files.createDirectories(target.resolve("generated-sources/aapt"));
        // inheritIO shows aapt's own output in the build log.
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + command);
        }
    }

    private static Set<String> readList(Path file) throws IOException {
        Set<String> list = new LinkedHashSet<>();
        // Entries are joined by the platform path separator; blank ones are dropped, and the
        // LinkedHashSet keeps first-seen order and drops repeats.
        for (String path : Files.readString(file).trim().split(File.pathSeparator)) {
            if (!path.isBlank()) {
                list.add(path.trim());
            }
        }
        return list;
    }

    /** Extracts the AAR's classes into classesDir; returns its res folder, or null when it has none. */
    private static Path unpack(String aar, Path classesDir, Path resRoot, List<String> packages) throws IOException {
        Path res = null;
        try (ZipFile zip = new ZipFile(aar)) {
            for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                String name = entry.getName();
                // classes.jar and every jar under libs/ feed the same classes folder, so a class
                // found in two jars keeps the copy extracted last.
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    extractClasses(zip.getInputStream(entry), classesDir);
                } else if (resRoot != null && name.startsWith("res/") && !entry.isDirectory()) {
                    // Resources go under target/aar/<aar file name>/res, with the four characters
                    // of "res/" stripped from each entry name; res stays null when the AAR has no
                    // resource files.
                    res = resRoot.resolve(new File(aar).getName()).resolve("res");
                    Path out = res.resolve(name.substring(4));
                    Files.createDirectories(out.getParent());
                    Files.copy(zip.getInputStream(entry), out, StandardCopyOption.REPLACE_EXISTING);
                } else if (packages != null && name.equals("AndroidManifest.xml")) {
                    // An AAR holds its manifest as plain XML text, so a regex can find the package
                    // attribute; when none matches, nothing is added.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                            .matcher(new String(zip.getInputStream(entry).readAllBytes()));
                    if (m.find()) {
                        packages.add(m.group(1));
                    }
                }
            }
        }
        return res;
    }

    private static void extractClasses(InputStream jar, Path classesDir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(jar)) {
            // Files.copy reads only the current entry from the ZipInputStream, and every entry
            // that is not a .class file, such as a resource inside the jar, is skipped.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.getName().endsWith(".class")) {
                    Path out = classesDir.resolve(entry.getName());
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
