// Stand-in for CountryPicker (com.sahooz.library.countrypicker), not served: the language of the
// country names.
package com.sahooz.library.countrypicker;

public enum Language {

    SIMPLIFIED_CHINESE("zh");

    final String nameKey;

    Language(String nameKey) {
        this.nameKey = nameKey;
    }
}
