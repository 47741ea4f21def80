// Stand-in for the report engine's com.fr.script.Calculator: the formula context a table data is run in (empty here).
package com.fr.script;

public class Calculator {

    private Calculator() {
    }

    public static Calculator createCalculator() {
        return new Calculator();
    }
}
