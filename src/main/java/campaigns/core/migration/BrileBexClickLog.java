/*
 * A Function0 whose invoke() returns one fixed String picked by the kind given to the constructor.
 * Nothing read from the repository enters the text, and the text never varies for a given object.
 * Callers create one per message site and pass the object along, so the String is produced only
 * when invoke() is called.
 */
package campaigns.core.migration;

import kotlin.jvm.functions.Function0;

/**
 * Builds a log message lazily, with kind selecting the method prefix. Kinds 0 to 10 are mapped,
 * and other values fall back to the updateBrileBexClick text.
 */
public final class BrileBexClickLog implements Function0 {
    /**
     * Fixed for the object's lifetime. Several kinds share a text: 1 and 2, 4 and 5, 6 and 8, and
     * 9 and 10. Kind 0 returns the same text as the default branch, so for example 0, 11 and -1
     * all give the updateBrileBexClick prefix.
     */
    public final int kind;
    /**
     * Never read for data; it is only dereferenced, so a null here makes invoke() throw.
     */
    public final LocalRepositoryImpl repository;

    public BrileBexClickLog(LocalRepositoryImpl localRepositoryImpl, int i) {
        this.kind = i;
        this.repository = localRepositoryImpl;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // getClass() acts only as a null check. With a null repository it throws
                // NullPointerException before any text is returned, and every branch repeats it.
                this.repository.getClass();
                return "CAMPAIGNS_CORE_1.5.0_LocalRepositoryImpl updateBrileBexClick(): ";
            case 1:
                this.repository.getClass();
                return "CAMPAIGNS_CORE_1.5.0_LocalRepositoryImpl deleteBrileBexClicks(): ";
            case 2:
                this.repository.getClass();
                return "CAMPAIGNS_CORE_1.5.0_LocalRepositoryImpl deleteBrileBexClicks(): ";
            case 3:
                this.repository.getClass();
                return "CAMPAIGNS_CORE_1.5.0_LocalRepositoryImpl addBrileBexClick(): ";
            case 4:
                this.repository.getClass();
                return "CAMPAIGNS_CORE_1.5.0_LocalRepositoryImpl deleteBrileBexClick(): ";
            case 5:
                this.repository.getClass();
                return "CAMPAIGNS_CORE_1.5.0_LocalRepositoryImpl deleteBrileBexClick(): ";
            case 6:
                this.repository.getClass();
                return "CAMPAIGNS_CORE_1.5.0_LocalRepositoryImpl getBrileBexClick(): ";
            case 7:
                this.repository.getClass();
                // Unlike the other kinds, this is a complete message rather than a prefix ending
                // in a space, so it is meant to be logged without anything appended.
                return "CAMPAIGNS_CORE_1.5.0_LocalRepositoryImpl getBrileBexClick(): cursor is null or empty";
            case 8:
                this.repository.getClass();
                return "CAMPAIGNS_CORE_1.5.0_LocalRepositoryImpl getBrileBexClick(): ";
            case 9:
                this.repository.getClass();
                return "CAMPAIGNS_CORE_1.5.0_LocalRepositoryImpl clearData(): ";
            case 10:
                this.repository.getClass();
                return "CAMPAIGNS_CORE_1.5.0_LocalRepositoryImpl clearData(): ";
            default:
                this.repository.getClass();
                return "CAMPAIGNS_CORE_1.5.0_LocalRepositoryImpl updateBrileBexClick(): ";
        }
    }
}
