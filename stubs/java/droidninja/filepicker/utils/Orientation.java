// Stand-in for droidninja's FilePicker library, droidninja.filepicker.utils.Orientation (library not served).
package droidninja.filepicker.utils;

public enum Orientation { UNSPECIFIED }
