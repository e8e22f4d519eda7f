// Stand-in for a library's event task (renamed) that the profile installer's controller builder hands on.
package profileinstaller

interface EventTask
