package app.dictionary.controller;

public interface Controller {
}
