package bradeza

/**
 * The BradeZa push module's controller; it processes the push token the module receives.
 */
class BradeZaController
