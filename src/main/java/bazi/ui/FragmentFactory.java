/*
 * Maps each FragmentFactory2 constant to a newly constructed page, so every call returns a fresh
 * instance and any reuse is up to the caller.
 */
package bazi.ui;

/**
 * Makes a new bazi fragment for a type of FragmentFactory2; FragmentCache keeps the one made per type.
 * A type outside 0 to 3 gives null.
 */
public class FragmentFactory {

    public static BaseBaziFragment createFragment(int fragmentType) {
        switch (fragmentType) {
            case FragmentFactory2.PERSONALITY:
                return new PersonalityFragment();
            case FragmentFactory2.PROFESSIONAL_CHART:
                return new ZhenshiDeninFragment();
            case FragmentFactory2.AVOIDANCE:
                return new AvoidanceFragment();
            case FragmentFactory2.STRENGTHS:
                return new StrengthsFragment();
        }
        // Any type without a case reaches this line and gets null.
        return null;
    }
}
