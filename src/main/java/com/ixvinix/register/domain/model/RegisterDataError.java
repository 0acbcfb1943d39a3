/*
 * Models register-data errors as a closed set of three singleton cases: mismatched password,
 * illegal account and illegal password. Each case has a private constructor and one shared
 * INSTANCE. equals accepts any instance of the same class. hashCode returns a fixed constant per
 * class, and toString returns the case name, so a case can be compared with equals or by identity.
 */
package com.ixvinix.register.domain.model;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * 領域層註冊資料錯誤
 */
public interface RegisterDataError {
    @StabilityInferred(parameters = 1)
    final class MismatchedPassword implements RegisterDataError {
        public static final int $stable = 0;
        /**
         * This is the only instance, because the constructor is private.
         */
        public static final MismatchedPassword INSTANCE = new MismatchedPassword();

        private MismatchedPassword() {}

        /**
         * Any two MismatchedPassword objects are equal, since the class has no state to compare.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof MismatchedPassword)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed constant, so all equal instances hash alike, as the equals contract
            // requires.
            return 2072938934;
        }

        @Override
        public String toString() {
            return "MismatchedPassword";
        }
    }
    
    @StabilityInferred(parameters = 1)
    final class IllegalAccount implements RegisterDataError {
        public static final int $stable = 0;
        /**
         * This is the single shared instance; the private constructor below blocks any other.
         */
        public static final IllegalAccount INSTANCE = new IllegalAccount();

        private IllegalAccount() {}

        /**
         * Equality is by type alone, the same as in the other two cases.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof IllegalAccount)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A constant hash is consistent with the type-only equals above.
            return 473848293;
        }

        @Override
        public String toString() {
            return "IllegalAccount";
        }
    }
    
    @StabilityInferred(parameters = 1)
    final class IllegalPassword implements RegisterDataError {
        public static final int $stable = 0;
        /**
         * This is the single shared instance used to report an illegal password.
         */
        public static final IllegalPassword INSTANCE = new IllegalPassword();

        private IllegalPassword() {}

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof IllegalPassword)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A constant hash keeps hashing consistent with the type-only equals.
            return 863560163;
        }

        @Override
        public String toString() {
            return "IllegalPassword";
        }
    }
}
