package install;

/**
 * What a ModuleLoader chose for a module: the versions it found and the selection, 1 for the
 * resolved version, -1 for the module's own version and 0 when neither was found.
 */
public final class InstallResult {
    public int moduleVersion;
    public int resolvedVersion;
    public int selection;
}
