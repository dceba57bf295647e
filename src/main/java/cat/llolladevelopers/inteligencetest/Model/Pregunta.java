/*
 * Holds one test question: its text, four option texts and four integer weights, paired by number
 * so opcio1 belongs to str_opcio1 and so on. Every value is set once in the constructor and only
 * read back through getters. Nothing checks the values for null or for range.
 */
package cat.llolladevelopers.inteligencetest.Model;

/**
 * A question, its four options and the weight each option adds to the score.
 */
public class Pregunta {

    private String str_pregunta;
    private String str_opcio1, str_opcio2, str_opcio3, str_opcio4;
    /**
     * Per-option weights, in the same order as the option texts above.
     */
    private int opcio1, opcio2, opcio3, opcio4;

    /**
     * The arguments come texts first (question, then options 1 to 4), then the four weights in the
     * same option order.
     */
    public Pregunta(String str_pregunta, String str_opcio1, String str_opcio2, String str_opcio3, String str_opcio4,
                    int opcio1, int opcio2, int opcio3, int opcio4) {
        this.str_pregunta = str_pregunta;
        this.str_opcio1 = str_opcio1;
        this.str_opcio2 = str_opcio2;
        this.str_opcio3 = str_opcio3;
        this.str_opcio4 = str_opcio4;
        this.opcio1 = opcio1;
        this.opcio2 = opcio2;
        this.opcio3 = opcio3;
        this.opcio4 = opcio4;
    }

    public String getStr_pregunta() {
        return str_pregunta;
    }

    public String getStr_opcio1() {
        return str_opcio1;
    }

    public String getStr_opcio2() {
        return str_opcio2;
    }

    public String getStr_opcio3() {
        return str_opcio3;
    }

    public String getStr_opcio4() {
        return str_opcio4;
    }

    public int getOpcio1() {
        return opcio1;
    }

    public int getOpcio2() {
        return opcio2;
    }

    public int getOpcio3() {
        return opcio3;
    }

    public int getOpcio4() {
        return opcio4;
    }
}
