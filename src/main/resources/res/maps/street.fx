2;
RainEffect,40;
DropsEffect,20;
