/*
 * A button holding one slot of a word pattern: a literal character, a single-character wildcard,
 * or nothing. setWord is the one place that derives the state from the text and refreshes the
 * label, and getQueryComponent turns the slot into a regex fragment. The inner click listener
 * cycles WORD to wildcard to empty, and from empty opens a prompt whose answer goes back through
 * setWord.
 */
package hk.bellatix.word;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import hk.bellatix.commons.UiUtil;

public class WordButton extends Button {
    public static final String BUTTON_LABEL_WILDCARD_ONE = "？";
    public static final String BUTTON_LABEL_NONE = "";

    enum State {
        WORD,
        WILDCARD_ONE,
        NONE,
    };

    private State state;
    private String word;

    public WordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public WordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WordButton(Context context) {
        super(context);
        init();
    }

    private void init() {
        state = State.NONE;
        word = "";
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public String getWord() {
        return word;
    }
    
    /**
     * Both the full-width and ASCII question marks mean the wildcard, and storing the full-width
     * form keeps the label uniform. An empty string marks the slot as unused.
     */
    public void setWord(String word) {
        this.word = word;
        if("".equals(word)) {
            state = State.NONE;
        } else if(BUTTON_LABEL_WILDCARD_ONE.equals(word) || "?".equals(word)) {
            state = State.WILDCARD_ONE;
            // normalize
            this.word = BUTTON_LABEL_WILDCARD_ONE;
        } else {
            // word
            state = State.WORD;
        }

        // update ui 
        setText(this.word);
    }

    /**
     * Maps the slot to a regex piece. The wildcard becomes '.', which matches any one character.
     * An empty slot adds nothing, so it shortens the pattern rather than matching a blank.
     */
    public String getQueryComponent() {
        String word = getWord();
        if(BUTTON_LABEL_WILDCARD_ONE.equals(word) || "?".equals(word)) {
            return ".";
        } else if("".equals(word)) {
            return "";
        } else {
            return word;
        }
    }

    /**
     * Declared as an inner class so it reads and changes this button's state. Callers create it
     * with b.new to bind it to a particular button.
     */
    public class WordButtonOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // click to toggle
            switch(state) {
            case WORD:
                setWord(BUTTON_LABEL_WILDCARD_ONE);
                break;
            case WILDCARD_ONE:
                setWord(BUTTON_LABEL_NONE);
                break;
            case NONE:
                UiUtil.promptDialog(getContext(), "請輸入文字", "輸入一個中文字，或「？」代表任何字", new UiUtil.PromptListener() {
                    @Override
                    public void onOkPressed(String inputText) {
                        // accept 1st char only
                        inputText = inputText.trim();
                        // Input that is empty after trimming yields an empty word, which puts the
                        // slot back to NONE.
                        String inputWord = inputText.length() > 0 ? inputText.substring(0, 1) : inputText;
                        setWord(inputWord);
                    }
                    @Override
                    public void onCancelledPressed() {
                        setWord(BUTTON_LABEL_WILDCARD_ONE);
                    }
                });
                break;
            default:
                break;
            }
        }
    }
}
