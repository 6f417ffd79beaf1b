// Stand-in for droidninja's FilePicker library, droidninja.filepicker.models.sort.SortingTypes (library not served).
package droidninja.filepicker.models.sort;

public enum SortingTypes { name, none }
