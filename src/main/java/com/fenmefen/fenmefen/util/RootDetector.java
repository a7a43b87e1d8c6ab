/*
 * Combines many independent checks into one verdict, isDeviceRooted. The checks cover build tags,
 * installed packages, files at fixed paths, binaries in listed directories and on PATH, Java
 * system properties and the access rights of listed paths. Every path and name list is a static
 * array of strings resolved through StringTable when the class loads. The instance holds only the
 * application Context for PackageManager queries. Each call runs every check with no caching, and
 * any single positive makes the result true.
 */
package com.fenmefen.fenmefen.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.fenmefen.fenmefen.UbiApp;

import app.strings.StringTable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class RootDetector {

    private static final String[] ROOT_PACKAGE_NAMES = {
            StringTable.getString(-5240804307999L),
            StringTable.getString(-5343883523103L),
            StringTable.getString(-5472732541983L),
            StringTable.getString(-5562926855199L),
            StringTable.getString(-5678890972191L),
            StringTable.getString(-5786265154591L),
            StringTable.getString(-5854984631327L),
            StringTable.getString(-5945178944543L),
            StringTable.getString(-6039668225055L),
            StringTable.getString(-6104092734495L),
            StringTable.getString(-6224351818783L),
            StringTable.getString(-6327431033887L),
            StringTable.getString(-6430510248991L),
            StringTable.getString(-6563654235167L),
    };

    private static final String[] ROOT_FILE_PATHS = {
            StringTable.getString(-6679618352159L),
            StringTable.getString(-6791287501855L),
            StringTable.getString(-6902956651551L),
            StringTable.getString(-7057575474207L),
            StringTable.getString(-7212194296863L),
            StringTable.getString(-7366813119519L)
    };

    private static final String[] SYSTEM_BIN_DIRS = {
            StringTable.getString(-7521431942175L),
            StringTable.getString(-7590151418911L),
            StringTable.getString(-7680345732127L),
            StringTable.getString(-7761950110751L),
            StringTable.getString(-7800604816415L),
            StringTable.getString(-7843554489375L),
            StringTable.getString(-7882209195039L),
            StringTable.getString(-7976698475551L),
            StringTable.getString(-8088367625247L),
            StringTable.getString(-8242986447903L),
    };

    private static final String[] SU_SEARCH_DIRS = {
            StringTable.getString(-8316000891935L),
            StringTable.getString(-8371835466783L),
            StringTable.getString(-8444849910815L),
            StringTable.getString(-8522159322143L),
            StringTable.getString(-8552224093215L),
            StringTable.getString(-8608058668063L),
            StringTable.getString(-8685368079391L),
            StringTable.getString(-8779857359903L),
            StringTable.getString(-8852871803935L),
            StringTable.getString(-8913001346079L),
            StringTable.getString(-8947361084447L),
            StringTable.getString(-8977425855519L),
    };

    private static final String[] WRITABLE_SYSTEM_PATHS = {
            StringTable.getString(-9003195659295L),
            StringTable.getString(-9028965463071L),
            StringTable.getString(-9037555397663L),
            StringTable.getString(-9071915136031L),
            StringTable.getString(-9123454743583L),
            StringTable.getString(-9179289318431L),
            StringTable.getString(-9235123893279L),
            StringTable.getString(-9286663500831L),
            StringTable.getString(-9312433304607L),
    };

    private final Context context;

    /**
     * Takes the application instance, so UbiApp.getInstance must return a context before any
     * package check runs.
     */
    public RootDetector() {
        context = UbiApp.getInstance();
    }

    /**
     * Returns false as soon as a listed path exists and is writable. Otherwise the result depends
     * only on the final file, and is true when that file is missing or unreadable.
     */
    private boolean isSystemPartitionWritable() {
        for (String pathString : WRITABLE_SYSTEM_PATHS) {
            File file = new File(pathString);
            if (file.exists() && file.canWrite()) {
                return false;
            }
        }

        File file = new File(StringTable.getString(-5142020060191L));
        return !file.exists() || !file.canRead();
    }

    private boolean hasSuBinaryFile() {
        File bin = new File(StringTable.getString(-4858552218655L));
        // A directory at this path does not count; it must be a regular file.
        return bin.exists() && bin.isFile();
    }

    private static boolean hasSuBinary() {
        return existsInDirs(SU_SEARCH_DIRS, StringTable.getString(-4729703199775L)) || existsInPathEnv(StringTable.getString(-4764062938143L));
    }

    /**
     * Joins each directory with the name and stops at the first hit. exists() also matches
     * directories, and an empty array gives false.
     */
    private static boolean existsInDirs(String[] pathVariationsArray, String basePath) {
        for (String pathVariation : pathVariationsArray) {
            File candidate = new File(pathVariation, basePath);
            if (candidate.exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasBusyBoxBinary() {
        // Searches the same directory list as the first binary check, then the PATH entries.
        return existsInDirs(SU_SEARCH_DIRS, StringTable.getString(-4798422676511L)) || existsInPathEnv(StringTable.getString(-4828487447583L));
    }

    private static boolean hasRootManagementBinary() {
        // Three separate lookups, each with its own name from StringTable; the first lookup alone
        // uses the SYSTEM_BIN_DIRS list.
        return existsInDirs(SYSTEM_BIN_DIRS, StringTable.getString(-4691048494111L)) ||
                existsInDirs(SU_SEARCH_DIRS, StringTable.getString(-4703933395999L)) ||
                existsInPathEnv(StringTable.getString(-4716818297887L));
    }

    private static boolean hasKnownRootFiles() {
        for (String file : ROOT_FILE_PATHS) {
            if (new File(file).exists()) {
                return true;
            }
        }
        return false;
    }

    private boolean isAnyPackageInstalled(List<String> packages) {
        PackageManager pm = context.getPackageManager();
        for (String packageName : packages) {
            try {
                // getPackageInfo throws NameNotFoundException for an absent package, so reaching
                // the return means the first listed package that exists was found.
                pm.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {}
        }
        return false;
    }

    private static boolean existsInPathEnv(String binaryName) {
        String systemPath = System.getenv(StringTable.getString(-5210739536927L));
        // An unset variable counts as not found, rather than failing.
        if (systemPath == null) {
            return false;
        }

        // split takes a regular expression, so the separator string is read as a pattern.
        String[] pathDirs = systemPath.split(StringTable.getString(-5232214373407L));
        return existsInDirs(pathDirs, binaryName);
    }

    private boolean hasSuspiciousPropertyA() {
        String rwProperty = System.getProperty(StringTable.getString(-5056120714271L), "");
        // Reads a Java system property of this process with an empty default. Lowercasing with
        // Locale.ENGLISH keeps the match from depending on the device language, for example the
        // Turkish dotless i.
        return rwProperty.toLowerCase(Locale.ENGLISH).contains(StringTable.getString(-5103365354527L));
    }

    @SuppressLint("InlinedApi")
    private boolean hasRootManagerPackage() {
        // Matches by substring, so any installed package whose name contains the fragment counts.
        for (PackageInfo pi : context.getPackageManager().getInstalledPackages(33280)) {
            if (pi.packageName.contains(StringTable.getString(-5167789863967L))) {
                return true;
            }
        }
        return false;
    }

    private boolean hasSuspiciousPropertyB() {
        String roProperty = System.getProperty(StringTable.getString(-4974516335647L), "");
        return roProperty.toLowerCase(Locale.ENGLISH).contains(StringTable.getString(-5021760975903L));
    }

    private boolean hasTestKeys() {
        String buildTags = Build.TAGS;
        // Build.TAGS can be null, which counts as no match.
        return buildTags != null && buildTags.contains(StringTable.getString(-4648098821151L));
    }

    public boolean isDeviceRooted() {
        boolean rootedTestKeys = hasTestKeys();
        // Null adds no extra names, so only the fixed list is checked.
        boolean rootedPackage = isAnyRootPackageInstalled(null);
        boolean rootedFile = hasKnownRootFiles();
        boolean rootedMgmt = hasRootManagementBinary();
        boolean rootedSuBinary = hasSuBinary();
        boolean rootedBusyBox = hasBusyBoxBinary();
        boolean rootedSuFile = hasSuBinaryFile();
        // Negated, so this counts when a listed path is writable, or when the final file exists
        // and can be read.
        boolean rootedWritableSystem = !isSystemPartitionWritable();
        boolean rootedMgmtPkg = hasRootManagerPackage();
        boolean rootedProps = hasSuspiciousPropertyA() || hasSuspiciousPropertyB();

        // All checks have already run by this point, so the order here changes nothing but how
        // many terms are read before a true one.
        return rootedTestKeys ||
                rootedPackage ||
                rootedFile ||
                rootedMgmt ||
                rootedSuBinary ||
                rootedBusyBox ||
                rootedSuFile ||
                rootedProps ||
                rootedWritableSystem ||
                rootedMgmtPkg;
    }

    public boolean isAnyRootPackageInstalled(String[] optionalPackages) {
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size and addAll
        // on it would throw. Duplicate names are only queried twice.
        ArrayList<String> packagesList = new ArrayList<>(Arrays.asList(ROOT_PACKAGE_NAMES));
        if (optionalPackages != null && optionalPackages.length > 0) {
            packagesList.addAll(Arrays.asList(optionalPackages));
        }
        return isAnyPackageInstalled(packagesList);
    }
}
