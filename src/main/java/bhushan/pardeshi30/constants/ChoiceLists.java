/*
 * Holds fixed arrays of labels that the second enrolment step offers as choices. The fields are
 * final, but the elements of each array can still be changed by any caller, and every screen would
 * see that change. The order of each array is the order the choices are listed in.
 */
package bhushan.pardeshi30.constants;

/**
 * @class_name : ChoiceLists
 * @desc : the horoscope, education, city and income choices of the second enrolment step
 */
public class ChoiceLists {

    public static final String[] rashis = {"Mesh", "Vrushabh", "Mithun", "Kark", "Sinha", "Kanya", "Tula",
            "Vrushchik", "Dhanu", "Makar", "Kumbha", "Meen"};

    public static final String[] nakshatras = {"Ashwini", "Bharani", "Krittika", "Rohini", "Mrugashira", "Ardra",
            "Punarvasu", "Pushya", "Ashlesha", "Magha", "Purva Phalguni", "Uttara Phalguni", "Hasta", "Chitra",
            "Swati", "Vishakha", "Anuradha", "Jyeshtha", "Mula", "Purvashadha", "Uttarashadha", "Shravan",
            "Dhanishtha", "Shatatara", "Purva Bhadrapada", "Uttara Bhadrapada", "Revati"};

    /**
     * Charan numbers are kept as text, so a pick can be shown and stored without conversion.
     */
    public static final String[] charans = {"1", "2", "3", "4"};

    public static final String[] nadis = {"Adya", "Madhya", "Antya"};

    public static final String[] gans = {"Dev", "Manushya", "Rakshas"};

    // "Don't Know" is the text of R.string.dont_know, stored as an empty answer
    public static final String[] educationAreas = {"Graduate", "Double Graduate", "Doctor", "Engineer", "Don't Know"};

    // "Not Specific" stores an empty occupation
    public static final String[] cities = {"Not Specific", "Pune", "Mumbai", "Nashik", "Kolhapur", "Satara",
            "Sangli", "Solapur", "Ahmednagar", "Aurangabad", "Nagpur", "Abroad"};

    /**
     * Two periods that qualify an income figure, as in "900000 Per Annum".
     */
    public static final String[] incomePeriods = {"Per Annum", "Per Month"};
}
