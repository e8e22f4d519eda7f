package core

/** Tells whether classes are on the class path, without loading them. */
class ClassChecker {

    fun hasClasses(classNames: Array<String>): Boolean = classNames.all { hasClass(it) }

    fun hasClass(className: String): Boolean = try {
        Class.forName(className, false, javaClass.classLoader)
        true
    } catch (t: Throwable) {
        false
    }
}
