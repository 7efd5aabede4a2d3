package com.quarerex.majordomo.loader.template;

/**
 * A piece of a template: plain text, or the expression of a <?...?> instruction.
 */
public class TemplateSegment {

	private final String text;
	private final boolean instruction;

	/**
	 * The text is stored as given; only the flag tells whether it is plain text or an expression.
	 */
	public TemplateSegment(String text, boolean isInstruction) {
		this.text = text;
		this.instruction = isInstruction;
	}

	public String getText() {
		return text;
	}

	public boolean isInstruction() {
		return instruction;
	}
}
