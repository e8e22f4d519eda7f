// Stand-in for DataStore's preferences configuration (renamed): the store's name.
package preferences

class PreferencesConfig(val name: String)
