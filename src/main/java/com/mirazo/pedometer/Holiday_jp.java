/*
 * Holds a fixed lookup table of Japanese public holidays keyed by date string and answers two
 * questions about a key: whether it is a holiday, and what its name is. The table lives in one
 * static map that the static initializer fills when the class is loaded, so every instance reads
 * the same entries and nothing is computed at run time. Substitute days and one-off holidays are
 * stored as ordinary entries, so each day off must be listed explicitly. A date that is not in the
 * table is treated as not a holiday.
 */
package com.mirazo.pedometer;

import java.util.HashMap;

/**
 * Concrete holiday source over the Holiday base type; both overrides only read the shared static
 * map and never modify it.
 */
public class Holiday_jp extends Holiday {
    /**
     * Shared by all instances. Keys are year, month and day joined with hyphens, with month and
     * day written without leading zeros, and callers must build keys the same way because a
     * zero-padded month or day misses every entry. Values are display names, and several keys
     * share the same name.
     */
    static HashMap<String,String> holidays = new HashMap<String,String>();
    /**
     * Protected and empty: instances can be made only from this package or a subclass, and they
     * need no setup because the table is already filled at class load.
     */
    protected Holiday_jp(){
    }

    @Override
    public String getHolidayName(String key) {
        // HashMap.get returns null for a key that is not in the table, including any date outside
        // the years listed below, so callers must handle null rather than an empty name.
        return holidays.get(key);
    }

    @Override
    public boolean isHoliday(String key) {
        // Checks only whether the key is present, so it is true exactly when getHolidayName
        // returns non-null; HashMap allows a null key, which just yields false.
        return holidays.containsKey(key);
    }

    static {
        // Entries run year by year in calendar order. To extend coverage, append the new year's
        // days in the same key format, including each substitute day, because neither method works
        // out observed days from weekday rules. A repeated key would overwrite the earlier name.
        holidays.put("2016-1-1","元日");
        holidays.put("2016-1-11","成人の日");
        holidays.put("2016-2-11","建国記念の日");
        holidays.put("2016-3-20","春分の日");
        holidays.put("2016-3-21","振替休日");
        holidays.put("2016-4-29","昭和の日");
        // The space before the comma is only layout; the key itself has no trailing space.
        holidays.put("2016-5-3" ,"憲法記念日");
        holidays.put("2016-5-4" ,"みどりの日");
        holidays.put("2016-5-5" ,"こどもの日");
        holidays.put("2016-7-18","海の日");
        holidays.put("2016-8-11","山の日");
        holidays.put("2016-9-19","敬老の日");
        holidays.put("2016-9-22","秋分の日");
        holidays.put("2016-10-10","体育の日");
        holidays.put("2016-11-3","文化の日");
        holidays.put("2016-11-23","勤労感謝の日");
        holidays.put("2016-12-23","天皇誕生日");
        holidays.put("2017-1-1","元日");
        holidays.put("2017-1-2","振替休日");
        holidays.put("2017-1-9","成人の日");
        holidays.put("2017-2-11","建国記念の日");
        holidays.put("2017-3-20","春分の日");
        holidays.put("2017-4-29","昭和の日");
        holidays.put("2017-5-3" ,"憲法記念日");
        holidays.put("2017-5-4" ,"みどりの日");
        holidays.put("2017-5-5" ,"こどもの日");
        holidays.put("2017-7-17","海の日");
        holidays.put("2017-8-11","山の日");
        holidays.put("2017-9-18","敬老の日");
        holidays.put("2017-9-23","秋分の日");
        holidays.put("2017-10-9","体育の日");
        holidays.put("2017-11-3","文化の日");
        holidays.put("2017-11-23","勤労感謝の日");
        holidays.put("2017-12-23","天皇誕生日");
        holidays.put("2018-1-1","元日");
        holidays.put("2018-1-8","成人の日");
        holidays.put("2018-2-11","建国記念の日");
        holidays.put("2018-2-12","振替休日");
        holidays.put("2018-3-21","春分の日");
        holidays.put("2018-4-29","昭和の日");
        holidays.put("2018-4-30","振替休日");
        holidays.put("2018-5-3" ,"憲法記念日");
        holidays.put("2018-5-4" ,"みどりの日");
        holidays.put("2018-5-5" ,"こどもの日");
        holidays.put("2018-7-16","海の日");
        holidays.put("2018-8-11","山の日");
        holidays.put("2018-9-17","敬老の日");
        holidays.put("2018-9-23","秋分の日");
        holidays.put("2018-9-24","振替休日");
        holidays.put("2018-10-8","体育の日");
        holidays.put("2018-11-3","文化の日");
        holidays.put("2018-11-23","勤労感謝の日");
        holidays.put("2018-12-23","天皇誕生日");
        holidays.put("2018-12-24","振替休日");
        holidays.put("2019-1-1","元日");
        holidays.put("2019-1-14","成人の日");
        holidays.put("2019-2-11","建国記念の日");
        holidays.put("2019-3-21","春分の日");
        holidays.put("2019-4-29","昭和の日");
        // These two entries carry a generic holiday name rather than a specific one, and isHoliday
        // treats them like any other entry.
        holidays.put("2019-4-30","祝日");
        holidays.put("2019-5-1" ,"即位の日");
        holidays.put("2019-5-2" ,"祝日");
        holidays.put("2019-5-3" ,"憲法記念日");
        holidays.put("2019-5-4" ,"みどりの日");
        holidays.put("2019-5-5" ,"こどもの日");
        holidays.put("2019-5-6","振替休日");
        holidays.put("2019-7-15","海の日");
        holidays.put("2019-8-11","山の日");
        holidays.put("2019-8-12","振替休日");
        holidays.put("2019-9-16","敬老の日");
        holidays.put("2019-9-23","秋分の日");
        holidays.put("2019-10-14","体育の日");
        holidays.put("2019-10-22","即位礼正殿の儀");
        holidays.put("2019-11-3","文化の日");
        holidays.put("2019-11-4","振替休日");
        holidays.put("2019-11-23","勤労感謝の日");
        holidays.put("2020-1-1","元日");
        holidays.put("2020-1-13","成人の日");
        holidays.put("2020-2-11","建国記念の日");
        holidays.put("2020-2-23","天皇誕生日");
        holidays.put("2020-2-24","振替休日");
        holidays.put("2020-3-20","春分の日");
        holidays.put("2020-4-29","昭和の日");
        holidays.put("2020-5-3" ,"憲法記念日");
        holidays.put("2020-5-4" ,"みどりの日");
        holidays.put("2020-5-5" ,"こどもの日");
        holidays.put("2020-5-6","振替休日");
        holidays.put("2020-7-23","海の日");
        holidays.put("2020-7-24","スポーツの日");
        holidays.put("2020-8-10","山の日");
        holidays.put("2020-9-21","敬老の日");
        holidays.put("2020-9-22","秋分の日");
        holidays.put("2020-11-3","文化の日");
        holidays.put("2020-11-23","勤労感謝の日");
        holidays.put("2021-1-1","元日");
        holidays.put("2021-1-11","成人の日");
        holidays.put("2021-2-11","建国記念の日");
        holidays.put("2021-2-23","天皇誕生日");
        holidays.put("2021-3-20","春分の日");
        holidays.put("2021-4-29","昭和の日");
        holidays.put("2021-5-3" ,"憲法記念日");
        holidays.put("2021-5-4" ,"みどりの日");
        holidays.put("2021-5-5" ,"こどもの日");
        holidays.put("2021-7-22","海の日");
        holidays.put("2021-7-23","スポーツの日");
        holidays.put("2021-8-8","山の日");
        holidays.put("2021-8-9","振替休日");
        holidays.put("2021-9-20","敬老の日");
        holidays.put("2021-9-23","秋分の日");
        holidays.put("2021-11-3","文化の日");
        holidays.put("2021-11-23","勤労感謝の日");
        holidays.put("2022-1-1","元日");
        holidays.put("2022-1-10","成人の日");
        holidays.put("2022-2-11","建国記念の日");
        holidays.put("2022-2-23","天皇誕生日");
        holidays.put("2022-3-21","春分の日");
        holidays.put("2022-4-29","昭和の日");
        holidays.put("2022-5-3" ,"憲法記念日");
        holidays.put("2022-5-4" ,"みどりの日");
        holidays.put("2022-5-5" ,"こどもの日");
        holidays.put("2022-7-18","海の日");
        holidays.put("2022-8-11","山の日");
        holidays.put("2022-9-19","敬老の日");
        holidays.put("2022-9-23","秋分の日");
        holidays.put("2022-10-10","スポーツの日");
        holidays.put("2022-11-3","文化の日");
        holidays.put("2022-11-23","勤労感謝の日");
        holidays.put("2023-1-1","元日");
        holidays.put("2023-1-2","振替休日");
        holidays.put("2023-1-9","成人の日");
        holidays.put("2023-2-11","建国記念の日");
        holidays.put("2023-2-23","天皇誕生日");
        holidays.put("2023-3-21","春分の日");
        holidays.put("2023-4-29","昭和の日");
        holidays.put("2023-5-3" ,"憲法記念日");
        holidays.put("2023-5-4" ,"みどりの日");
        holidays.put("2023-5-5" ,"こどもの日");
        holidays.put("2023-7-17","海の日");
        holidays.put("2023-8-11","山の日");
        holidays.put("2023-9-18","敬老の日");
        holidays.put("2023-9-23","秋分の日");
        holidays.put("2023-10-9","スポーツの日");
        holidays.put("2023-11-3","文化の日");
        holidays.put("2023-11-23","勤労感謝の日");
        holidays.put("2024-1-1","元日");
        holidays.put("2024-1-8","成人の日");
        holidays.put("2024-2-11","建国記念の日");
        holidays.put("2024-2-12","振替休日");
        holidays.put("2024-2-23","天皇誕生日");
        holidays.put("2024-3-20","春分の日");
        holidays.put("2024-4-29","昭和の日");
        holidays.put("2024-5-3" ,"憲法記念日");
        holidays.put("2024-5-4" ,"みどりの日");
        holidays.put("2024-5-5" ,"こどもの日");
        holidays.put("2024-5-6","振替休日");
        holidays.put("2024-7-15","海の日");
        holidays.put("2024-8-11","山の日");
        holidays.put("2024-8-12","振替休日");
        holidays.put("2024-9-16","敬老の日");
        holidays.put("2024-9-22","秋分の日");
        holidays.put("2024-9-23","振替休日");
        holidays.put("2024-10-14","スポーツの日");
        holidays.put("2024-11-3","文化の日");
        holidays.put("2024-11-4","振替休日");
        holidays.put("2024-11-23","勤労感謝の日");
        holidays.put("2025-1-1","元日");
        holidays.put("2025-1-13","成人の日");
        holidays.put("2025-2-11","建国記念の日");
        holidays.put("2025-2-23","天皇誕生日");
        holidays.put("2025-2-24","振替休日");
        holidays.put("2025-3-20","春分の日");
        holidays.put("2025-4-29","昭和の日");
        holidays.put("2025-5-3" ,"憲法記念日");
        holidays.put("2025-5-4" ,"みどりの日");
        holidays.put("2025-5-5" ,"こどもの日");
        holidays.put("2025-5-6" ,"振替休日");
        holidays.put("2025-7-21","海の日");
        holidays.put("2025-8-11","山の日");
        holidays.put("2025-9-15","敬老の日");
        holidays.put("2025-9-23","秋分の日");
        holidays.put("2025-10-13","スポーツの日");
        holidays.put("2025-11-3","文化の日");
        holidays.put("2025-11-23","勤労感謝の日");
        // This is the last entry in the table: any later date returns false from isHoliday and
        // null from getHolidayName until new entries are added.
        holidays.put("2025-11-24","振替休日");

    }
}
