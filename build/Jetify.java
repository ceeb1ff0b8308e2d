/*
 * Command-line tool that rewrites every .class file under the folder in args[0]. It loads the type
 * map from the jetifier's default config, walks the tree, and passes each class through an ASM
 * ClassRemapper whose map renames any type the map knows.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.core.type.JavaType;
import com.android.tools.build.jetifier.core.type.TypesMap;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Rewrites, in place, the class files under the folder given, from the old android.support types to
 * the androidx ones, by the official jetifier map.
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        TypesMap types = ConfigParser.INSTANCE.loadDefaultConfig().getTypesMap();
        Remapper remapper = new Remapper() {
            @Override
            public String map(String internalName) {
                // A nested name such as Outer$Inner is looked up by its root Outer; a hit puts the
                // $Inner part back on the new root, and a miss (null) returns the name unchanged.
                JavaType type = new JavaType(internalName);
                JavaType root = types.mapType(type.getRootType());
                return root == null ? internalName : type.remapWithNewRootType(root).getFullName();
            }
        };
        List<Path> files;
        try (Stream<Path> walk = Files.walk(Paths.get(args[0]))) {
            // The paths are collected first, so the walk is closed before any file is overwritten.
            files = walk.filter(path -> path.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path file : files) {
            ClassWriter writer = new ClassWriter(0);
            new ClassReader(Files.readAllBytes(file)).accept(new ClassRemapper(writer, remapper), 0);
            Files.write(file, writer.toByteArray());
        }
    }
}
