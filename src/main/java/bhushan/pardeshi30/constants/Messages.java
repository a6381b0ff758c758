/*
 * Gathers the user-facing text, the label arrays offered by the search and enrolment screens, and
 * one mutable flag shared through a static field. String literals are interned. A screen's
 * identity comparison therefore matches an entry only when both sides are literals with the same
 * text. Text built at run time never matches that way, even when it reads the same.
 */
package bhushan.pardeshi30.constants;

/**
 * @class_name : Messages
 * @desc : the messages and the choice lists of the search and enrolment screens. The screens
 * compare some picks with literals ("Male", "Post-Graduate", ...) by identity, so those entries
 * are written here as the same literals.
 */
public class Messages {

    public static final String noInternetMessage = "No Internet Connection";

    // Set to 1 once a registration has succeeded
    public static int registrationFlag = 0;

    public static final String[] genderOptions = {"Male", "Female"};

    /**
     * Ages 18 to 45, as text, in 28 entries.
     */
    public static final String[] ageOptions = {"18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28",
            "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40", "41", "42", "43", "44", "45"};

    // Heights are turned into "feet.inches" text by the screens, so 5'4" is sent as 5.4
    public static final String[] heightOptions = {"4'6\"", "4'7\"", "4'8\"", "4'9\"", "4'10\"", "4'11\"",
            "5'0\"", "5'1\"", "5'2\"", "5'3\"", "5'4\"", "5'5\"", "5'6\"", "5'7\"", "5'8\"", "5'9\"", "5'10\"",
            "5'11\"", "6'0\"", "6'1\"", "6'2\"", "6'3\"", "6'4\"", "6'5\"", "6'6\""};

    public static final String[] cityOptions = {"Pune", "Mumbai", "Nashik", "Kolhapur", "Satara", "Sangli",
            "Solapur", "Ahmednagar", "Aurangabad", "Nagpur"};

    /**
     * Four education labels; the screens compare "Post-Graduate" by identity, so its literal must
     * stay exactly as written.
     */
    public static final String[] educationOptions = {"12th to Graduate", "Post-Graduate", "Doctor", "Engineer"};

    public static final String[] casteOptions = {"Maratha", "96 Kuli Maratha", "Kunbi Maratha", "Deshmukh Maratha"};

    // EnrollFragment maps these labels to the profile codes "1" to "4"
    public static final String[] profileOptions = {"Unmarried Boy", "Unmarried Girl", "Divorced Boy", "Divorced Girl"};

    /**
     * feetOptions and inchesOptions split a height into two picks. With 3 feet entries and 12 inch
     * entries, they cover 4'0" to 6'11".
     */
    public static final String[] feetOptions = {"4'", "5'", "6'"};

    public static final String[] inchesOptions = {"0\"", "1\"", "2\"", "3\"", "4\"", "5\"", "6\"", "7\"", "8\"", "9\"",
            "10\"", "11\""};

    // "Don't Know" is the text of R.string.dont_know, which the steps store as an empty answer
    public static final String[] weightOptions = {"40 Kg", "45 Kg", "50 Kg", "55 Kg", "60 Kg", "65 Kg", "70 Kg",
            "75 Kg", "80 Kg", "85 Kg", "90 Kg", "Don't Know"};

    public static final String[] bloodGroupOptions = {"A+", "A-", "B+", "B-", "AB+", "AB-", "O+", "O-", "Don't Know"};

    public static final String[] complexionOptions = {"Very Fair", "Fair", "Wheatish", "Dark", "Don't Know"};

    public static final String[] physicalOptions = {"Yes", "No", "Don't Know"};

    public static final String[] dietOptions = {"Vegetarian", "Non-Vegetarian", "Eggetarian", "Don't Know"};

    public static final String[] mangalOptions = {"Yes", "No", "Anshik", "Don't Know"};

    public static final String[] ageDiffOptions = {"0 to 2 Years", "2 to 5 Years", "5 to 8 Years", "8 to 10 Years"};

    public static final String[] divorceeOptions = {"Yes", "No"};
}
